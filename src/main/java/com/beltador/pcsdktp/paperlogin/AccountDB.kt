package com.beltador.pcsdktp.paperlogin

import org.litepal.crud.LitePalSupport

/**
 * The account record of database version 4 and before, read once by MigrateV4 into LoginHistory.
 */
class AccountDB : LitePalSupport() {
    var account: String? = null
    var password: String? = null
    var lastLoginTime: Long = 0
    var loginCount = 0
    var authResult: String? = null
}

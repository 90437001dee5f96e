/*
 * LitePal row for one remembered account, unique by nid. It holds the tokens, name, avatar and
 * login counters that LoginHistoryDao refreshes on each login.
 */
package com.beltador.pcsdktp.history

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class LoginHistory(nid: String, token: String, refreshToken: String) : LitePalSupport() {

    /** 账号id */
    @Column(unique = true)
    var nid = nid

    /** 账号明文 */
    var account: String? = null

    /** 用户名 */
    var username: String? = null

    /** 密码 */
    var password: String? = null

    /** 令牌 */
    var token = token

    /** 刷新令牌 */
    var refreshToken = refreshToken

    /** 上次登录该账号时间 */
    var lastLoginTime: Long = 0

    /** 登录方式 */
    var accountType: Int = 0

    /** 登录结果 */
    var authResult: String? = null

    /** 登录次数 */
    var loginCount = 0

    /** 用户头像 */
    var avatar: String? = null

    /** 是否游客 */
    var isGuest: Boolean = false

    /**
     * Exposes the row id that LitePal assigns on save.
     */
    val id
        get() = baseObjId
}

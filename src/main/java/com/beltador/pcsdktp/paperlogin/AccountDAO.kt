/*
 * A static, Java-callable facade that forwards saving, lookup and deletion of stored login
 * accounts to LoginHistoryDao, keeping no state of its own. The string overload of updateAccount
 * first turns JSON into a LoginResult and then joins the same DAO call as the object overload. The
 * guest variant reuses that string path.
 */
package com.beltador.pcsdktp.paperlogin

import com.google.gson.reflect.TypeToken
import com.beltador.pcsdktp.history.LoginHistory
import com.beltador.pcsdktp.history.LoginHistoryDao
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson

object AccountDAO {

    @JvmStatic
    @JvmOverloads
    fun updateAccount(loginResult: LoginResult?, account: String? = null): LoginHistory? {
        return LoginHistoryDao.updateAccount(loginResult, account)
    }

    @JvmStatic
    @JvmOverloads
    fun updateAccount(loginResult: String?, account: String? = null): LoginHistory? {
        // Parse the JSON into a LoginResult; a parse failure is logged and handed on as null
        val json = loginResult ?: gson.toJson(loginResult)
        val result: LoginResult? = try {
            // The anonymous TypeToken subclass supplies the full LoginResult type to gson. Any
            // exception thrown while parsing is caught below and becomes a null result rather than
            // propagating.
            gson.fromJson<LoginResult>(json, object : TypeToken<LoginResult>() {}.type)
        } catch (e: Exception) {
            RcLog.w(null, e)
            null
        }
        return LoginHistoryDao.updateAccount(result, account)
    }

    @JvmStatic
    fun updateGuestAccount(
        gAccount: String?, account: String?, authResult: String?, accountType: Int
    ): LoginHistory? {
        // Only authResult and gAccount are used: gAccount is stored as the account string, and the
        // account and accountType parameters do not affect the result.
        return updateAccount(authResult, gAccount)
    }

    @JvmStatic
    fun deleteAllAccount() {
        LoginHistoryDao.deleteAllAccount()
    }

    @JvmStatic
    fun deleteAccount(nid: String?) {
        LoginHistoryDao.deleteAccount(nid)
    }

    @JvmStatic
    fun hasLocalAccount(): Boolean {
        return LoginHistoryDao.hasLocalAccount()
    }

    @JvmStatic
    fun getAllAccount(): List<LoginHistory> {
        return LoginHistoryDao.allAccount
    }

    @JvmStatic
    fun getLatest() = LoginHistoryDao.latest

    @JvmStatic
    fun getUsuallyAccount() = LoginHistoryDao.usuallyAccount

    /**
     * The vararg is spread unchanged into LoginHistoryDao.first.
     */
    @JvmStatic
    fun first(vararg condition: String) = LoginHistoryDao.first(*condition)

}

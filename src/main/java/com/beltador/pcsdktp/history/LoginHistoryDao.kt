/*
 * Reads and writes LoginHistory rows through LitePal's static API. updateAccount upserts by nid:
 * it loads the existing row or builds a new one, refreshes the tokens, name, avatar and guest
 * flag, stamps the login time, increments loginCount and saves. The queries hasLocalAccount,
 * allAccount, latest and usual catch exceptions and return false, an empty list or null instead.
 */
package com.beltador.pcsdktp.history

import com.beltador.eki_library.log.PGLog
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.util.gson.Gsons
import org.litepal.LitePal

/**
 * 登录记录
 */
internal object LoginHistoryDao {

    /**
     * 本地有登录记录视为1个
     */
    @JvmStatic
    fun hasLocalAccount(): Boolean {
        return try {
            LitePal.findFirst(
                LoginHistory::class.java
            ) != null
        } catch (e: Exception) {
            false
        }
    }

    /** 获取所有本地帐号 */
    @JvmStatic
    val allAccount: List<LoginHistory>
        get() {
            try {
                // Ties on login time go to the higher login count, and at most ten rows are
                // returned.
                return LitePal.order("lastLoginTime desc, loginCount desc")
                    .limit(10)
                    .find(LoginHistory::class.java)
            } catch (e: Exception) {
            }
            return emptyList()
        }

    /**
     * Gives an empty string when there is no row or the query fails.
     */
    @JvmStatic
    val usuallyAccount: String
        get() = usual?.nid ?: ""

    @JvmStatic
    val latestAccount: String
        get() = latest?.nid ?: ""

    /**
     * 存储账号授权结果数据
     * @param loginResult 授权结果
     * @param account 用户名
     * @return 授权信息 return null if result is null
     */
    @JvmStatic
    @JvmOverloads
    fun updateAccount(loginResult: LoginResult?, account: String? = null): LoginHistory? {
        loginResult ?: return null

        var loginHistory: LoginHistory? = LitePal.where(
            "nid = ?",
            loginResult.nid
        ).findFirst(LoginHistory::class.java)

        if (loginHistory == null) {
            loginHistory = LoginHistory(loginResult.nid, loginResult.token, loginResult.refreshToken)
        }

        // 用户名
        val userName = loginResult.getUserName(account)
        // Name priority is the name resolved from the result, then the name already stored on the
        // row, then "User" plus nid. An earlier custom name therefore survives a login whose
        // result carries none.
        loginHistory.account = if (userName.isNullOrEmpty()) {
            loginHistory.account?.takeIf { it.isNotEmpty() } ?: loginResult.createUserName()
        } else {
            userName
        }
        loginHistory.username = loginHistory.account
        // 存储授权信息
        loginHistory.token = loginResult.token
        loginHistory.refreshToken = loginResult.refreshToken
        loginHistory.lastLoginTime = System.currentTimeMillis()
        loginHistory.accountType = loginResult.accountType
        loginHistory.authResult = Gsons.convert(loginResult, String::class.java)
        // A new row starts at 0, so its first save stores 1.
        loginHistory.loginCount = loginHistory.loginCount + 1
        loginHistory.avatar = loginResult.avatar()
        loginHistory.isGuest = loginResult.isGuest == 1
        loginHistory.save()
        return loginHistory
    }

    @JvmStatic
    fun deleteAllAccount() {
        // clear table
        LitePal.deleteAll(LoginHistory::class.java)
    }

    /*
     * 删除账号
     */
    @JvmStatic
    fun deleteAccount(nid: String?) {
        nid ?: return
        val count = LitePal.deleteAll(LoginHistory::class.java, "nid = ?", nid)
        PGLog.d("delete $count nid=$nid")
    }

    @JvmStatic
    fun first(vararg condition: String): LoginHistory? {
        // The first argument is the where clause and the rest fill its placeholders, for example
        // first("nid = ?", id).
        return LitePal.where(*condition).findFirst(LoginHistory::class.java)
    }

    /** 获取最近登录的一个账号 */
    @JvmStatic
    val latest: LoginHistory?
        get() = try {
            LitePal.order("lastLoginTime desc, loginCount desc")
                .findFirst(LoginHistory::class.java)
        } catch (e: Exception) {
            null
        }

    /** 获取最常用的一个账号 */
    @JvmStatic
    val usual: LoginHistory?
        get() = try {
            LitePal.order("loginCount desc, lastLoginTime desc")
                .findFirst(LoginHistory::class.java)
        } catch (e: Exception) {
            null
        }
}

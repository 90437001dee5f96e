/*
 * Copies every stored AccountDB row into LoginHistory records as upgrade step 4. Rows are ordered
 * with the newest login first, and each saved auth result is reparsed as a LoginResult. Rows that
 * fail to parse, or that have an empty nid or token, are dropped. Among duplicate nids, only the
 * first row is kept, which is the most recent login.
 */
package com.beltador.pcsdktp.history

import com.google.gson.reflect.TypeToken
import com.beltador.pcsdktp.paperlogin.AccountDB
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson
import org.litepal.LitePal

internal object MigrateV4 : AccountUpgrade {
    override val version = 4

    override fun migrate(): Int {
        val list = LitePal.findAll(AccountDB::class.java)
        // most recent login first, then the most used account
        val sorted = list.sortedWith(compareBy<AccountDB> { -it.lastLoginTime }.thenBy { -it.loginCount })
        val newHistoryRecords = sorted.map {
            val result = it.authResult
            // The stored auth result may be a raw JSON string or an object, so it is turned into
            // JSON text before being parsed.
            val json = if (result is String) result else gson.toJson(result)
            val authResult: LoginResult? = try {
                gson.fromJson<LoginResult>(json, object : TypeToken<LoginResult>() {}.type)
            } catch (e: Exception) {
                // A malformed row is logged and skipped instead of stopping the whole migration.
                RcLog.w(e = e)
                null
            }
            if (authResult == null) return@map null
            val nid = authResult.nid
            val token = authResult.token
            if (nid.isNotEmpty() && token.isNotEmpty()) {
                LoginHistory(authResult.nid, authResult.token, authResult.refreshToken).also { history ->
                    history.accountType = authResult.accountType
                    history.account = it.account
                    history.username = it.account
                    history.avatar = authResult.avatar()
                    history.isGuest = authResult.isGuest == 1
                    history.lastLoginTime = it.lastLoginTime
                    history.loginCount = it.loginCount
                    history.password = it.password
                    history.authResult = it.authResult
                }
            } else null
        }.filterNotNull().distinctBy { it.nid }
        newHistoryRecords.forEach {
            it.save()
        }
        if (newHistoryRecords.isNotEmpty()) {
            LitePal.findFirst(LoginHistory::class.java)
        }
        // Reports 5 as the version reached.
        return version + 1
    }
}

/*
 * Derives a display name and avatar from a possibly null LoginResult, and writes back a changed
 * account. getOrCreateUserName tries stored names first and falls back to a generated one, so it
 * never returns null.
 */
package com.dalmeto.bfflogin.util

import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson

/**
 * desc: LoginResult ext
 */

private val defaultCreator: (r: LoginResult?) -> String = { r -> r?.nid?.let { "User$it" } ?: "" }

/**
 * Takes the first non-null of custom, account, detail.userName and the userName key of extra. A
 * null receiver returns custom alone.
 */
fun LoginResult?.getUserName(custom: String? = null): String? {
    val loginResult = this
    return if (loginResult != null) {
        var customName: String? = custom
        if (customName == null) {
            customName = loginResult.account
        }
        if (customName == null) {
            customName = loginResult.detail?.userName
        }
        if (customName == null) {
            val extra = loginResult.extra
            val s: String = if (extra is String) {
                extra
            } else {
                gson.toJson(extra)
            }
            // If extra cannot be parsed, the error is logged and no name is taken from it.
            val map = try {
                gson.fromJson<Map<String, Any>>(s, object : TypeToken<Map<String, Any>>() {}.type)
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }
            customName = map?.get("userName")?.toString()
        }
        customName
    } else {
        custom
    }
}

@JvmOverloads
fun LoginResult?.createUserName(creator: (LoginResult?) -> String = defaultCreator): String {
    return creator.invoke(this)
}

@JvmOverloads
fun LoginResult?.getOrCreateUserName(
    custom: String? = null,
    creator: (LoginResult?) -> String = defaultCreator
): String {
    return getUserName(custom) ?: createUserName(creator)
}

fun LoginResult?.avatar(): String? = this?.let { it.detail?.picture }

fun BaseResult<out LoginResult>?.updateAccount(account: String?) =
    this?.data.updateAccount(account)

fun Result<LoginResult>?.updateAccount(account: String?) = this?.data.updateAccount(account)

/**
 * Does nothing when the receiver or the new account is null, so an account is never cleared.
 */
fun LoginResult?.updateAccount(account: String?) {
    (this ?: return).account = account ?: return
}

/*
 * Treats result codes 1012 and 1013 as token expiry and lets a caller swap the server info for a
 * fixed re-login message on those codes.
 */
package com.dalmeto.sdk.risk.bff

import com.dalmeto.sdk.bff.Result

val Result<*>.isTokenExpired: Boolean
    get() = code == 1012 || code == 1013

fun Result<*>.getExpiredInfo(): String? {
    return when (code) {
        1012 -> "登录失败，请重新登录"
        1013 -> "登录已过期，请重新登录"
        else -> info
    }
}

fun <T> Result<T>.fixExpired(): Result<T> {
    if (isTokenExpired) info = getExpiredInfo()
    return this
}

/*
 * Buckets a past epoch-millisecond timestamp into now, minutes, hours or days elapsed, and exposes
 * that bucket as text.
 */
package com.beltador.pcsdktp.history

internal val Long.loginTime: LoginTime
    get() {
        val day = 60 * 60 * 24L
        val gap = (System.currentTimeMillis() - this) / 1000
        return when {
            gap < 60 -> LoginTime.Now
            gap < 60 * 60 -> LoginTime.Min(gap / 60)
            // For example, a 7,500 s gap gives Hour(2), since the division truncates.
            gap < day -> LoginTime.Hour(gap / 3600)
            else -> LoginTime.Day(gap / day)
        }
    }

fun Long.getLoginTimeString(): String {
    return loginTime.toString()
}

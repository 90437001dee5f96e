package com.dalmeto.oaid

/**
 * Log sink of the oaid module; level is an android.util.Log priority.
 */
interface ILogger {
    fun println(level: Int, message: String?, tr: Throwable?)
}

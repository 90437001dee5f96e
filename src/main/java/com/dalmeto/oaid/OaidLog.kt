/*
 * Sends leveled log messages to android.util.Log under one fixed tag and serves as the default
 * ILogger. The d, i, w and e helpers only pick a priority and delegate to println.
 */
package com.dalmeto.oaid

import android.util.Log

/**
 * oaid 日志
 */
object OaidLog : ILogger {

    @JvmStatic
    @JvmOverloads
    fun d(message: String? = null, tr: Throwable? = null) {
        OaidLog.println(Log.DEBUG, message, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun i(message: String? = null, tr: Throwable? = null) {
        OaidLog.println(Log.INFO, message, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun w(message: String? = null, tr: Throwable? = null) {
        OaidLog.println(Log.WARN, message, tr)
    }

    @JvmStatic
    @JvmOverloads
    fun e(message: String? = null, tr: Throwable? = null) {
        OaidLog.println(Log.ERROR, message, tr)
    }

    override fun println(level: Int, message: String?, tr: Throwable?) {
        // A null or blank message yields only the stack trace; when both are present, the trace
        // follows the message on a new line.
        val msg = when {
            !message.isNullOrBlank() && tr != null -> message + "\n" + Log.getStackTraceString(tr)
            !message.isNullOrBlank() -> message
            else -> Log.getStackTraceString(tr)
        }
        Log.println(level, "OaidLib", msg)
    }
}

/*
 * Sends risk logs to Log under the base tag with "-RISK" appended; the throwable parameters are
 * aliases, and the first non-null one is passed on.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.log.Log

internal object RcLog {

    @JvmStatic
    fun d(message: String? = null, th: Throwable? = null, tr: Throwable? = null, e: Throwable? = null, throwable: Throwable? = null) {
        Log.d(Log.TAG + "-RISK", message, th ?: tr ?: e ?: throwable)
    }

    @JvmStatic
    fun w(message: String? = null, th: Throwable? = null, tr: Throwable? = null, e: Throwable? = null, throwable: Throwable? = null, exception: Throwable? = null) {
        // Warnings are written at error level.
        Log.e(Log.TAG + "-RISK", message, th ?: tr ?: e ?: throwable ?: exception)
    }
}

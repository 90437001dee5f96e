/*
 * Forwards d, e, w and i calls to the shared Log with the common tag plus "-BFF", so these
 * messages can be filtered by tag; the message and the throwable are both optional.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.log.Log

internal object BffLog {
    @JvmStatic
    fun d(message: String? = null, th: Throwable? = null) {
        Log.d(Log.TAG + "-BFF", message, th)
    }

    @JvmStatic
    fun e(message: String? = null, th: Throwable? = null) {
        Log.e(Log.TAG + "-BFF", message, th)
    }

    @JvmStatic
    fun w(message: String? = null, th: Throwable? = null) {
        Log.w(Log.TAG + "-BFF", message, th)
    }

    @JvmStatic
    fun i(message: String? = null, th: Throwable? = null) {
        Log.i(Log.TAG + "-BFF", message, th)
    }
}

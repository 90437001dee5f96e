/*
 * Forwards core-module logs to Log under the shared tag plus a -CORE suffix; w takes a message, a
 * throwable or both.
 */
package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.log.Log

internal object Clog {
    @JvmStatic
    fun i(msg: String) {
        Log.i(Log.TAG + "-CORE", msg)
    }
    @JvmStatic
    fun d(msg: String) {
        Log.d(Log.TAG + "-CORE", msg)
    }
    @JvmStatic
    fun w(msg: String? = null, th: Throwable? = null) {
        Log.w(Log.TAG + "-CORE", msg, th)
    }
}

package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.log.Log

/**
 * Logs of the init module, under Log.TAG with "-INIT" appended.
 */
internal object Ilog {
    @JvmStatic
    fun d(msg: String) {
        Log.d(Log.TAG + "-INIT", msg)
    }

    @JvmStatic
    fun w(msg: String, th: Throwable? = null) {
        Log.w(Log.TAG + "-INIT", msg, th)
    }
}

package com.dalmeto.sdk.scanlogin.internal

import android.util.Log

/** Logcat output of the scan-login module. */
object Slog {
    private const val TAG = "ScanLogin"

    @JvmStatic
    fun i(msg: Any?) {
        if (msg is Throwable) Log.i(TAG, msg.toString(), msg) else Log.i(TAG, msg.toString())
    }
}

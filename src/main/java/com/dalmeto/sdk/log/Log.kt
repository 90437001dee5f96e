/*
 * Mirrors the android.util.Log methods, but each call only forwards its priority, tag, message and
 * throwable to XLog.println. No priority check happens here, and nothing is printed while no node
 * is set. @JvmOverloads gives Java callers both the two-argument and three-argument forms.
 */
package com.dalmeto.sdk.log

import android.util.Log.DEBUG
import android.util.Log.ERROR
import android.util.Log.INFO
import android.util.Log.VERBOSE
import android.util.Log.WARN

/**
 * The android.util.Log calls, sent to the node set through [XLog.setLogNode].
 */
object Log {
    /**
     * XLog.d logs under this tag, and Ilog appends "-INIT" to it.
     */
    const val TAG = "DALREMEX"

    @JvmStatic
    @JvmOverloads
    fun v(tag: String?, msg: String?, tr: Throwable? = null) = XLog.println(VERBOSE, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun d(tag: String?, msg: String?, tr: Throwable? = null) = XLog.println(DEBUG, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String?, msg: String?, tr: Throwable? = null) = XLog.println(INFO, tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String?, msg: String?, tr: Throwable? = null) = XLog.println(WARN, tag, msg, tr)

    @JvmStatic
    fun w(tag: String?, tr: Throwable?) = XLog.println(WARN, tag, null, tr)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) = XLog.println(ERROR, tag, msg, tr)
}

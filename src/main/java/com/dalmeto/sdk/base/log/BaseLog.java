/*
 * Forwards the base module's debug, info and error lines, with or without a throwable, to the
 * shared Log.
 */
package com.dalmeto.sdk.base.log;

import com.dalmeto.sdk.log.Log;

/**
 * Logs under Log.TAG with "-Base" appended.
 */
public class BaseLog {
    private static final String TAG = Log.TAG + "-Base";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}

/*
 * Writes straight to android.util.Log under one fixed tag, so these lines do not go through the
 * XLog node.
 */
package com.dalmeto.sdk.oss.util;

import android.util.Log;

/**
 * Log of the oss module (tag "OssLog").
 */
public class OssLog {

    private static final String TAG = "OssLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    /**
     * valueOf turns a null message into the text "null".
     */
    public static void printStackTrace(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}

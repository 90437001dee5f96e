/*
 * Static wrappers over android.util.Log that fix the tag for device info messages.
 */
package com.dalmeto.sdk.device.info.util;

import android.util.Log;

/**
 * Log of the device info module, tag "DeviceInfo".
 */
public class DLog {
    private static final String TAG = "DeviceInfo";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * Without a message, only the throwable is logged.
     */
    public static void w(Throwable tr) {
        Log.w(TAG, tr);
    }

    public static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Writes the stack trace as text at warning level, not error level.
     */
    public static void printStackTrace(Throwable tr) {
        Log.w(TAG, Log.getStackTraceString(tr));
    }
}

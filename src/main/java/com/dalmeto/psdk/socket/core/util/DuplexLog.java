/*
 * Writes debug, info and error lines and stack traces to Android's Log under one tag. Each write
 * happens only while the static flag set through setEnableLog is true, and that flag starts false.
 */
package com.dalmeto.psdk.socket.core.util;

import android.util.Log;

/**
 * Log of the long connection, tag "Duplex"; silent until Settings.enableLog turns it on.
 */
public class DuplexLog {

    private static final String TAG = "Duplex";
    /**
     * Volatile so that a flag set on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean sEnableLog = false;

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static void d(String msg) {
        if (sEnableLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (sEnableLog) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sEnableLog) {
            Log.e(TAG, msg);
        }
    }

    /**
     * The whole trace goes out as a single error entry.
     */
    public static void printStackTrace(Throwable throwable) {
        if (sEnableLog) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }
    }
}

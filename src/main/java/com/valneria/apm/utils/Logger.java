/*
 * Static wrappers over android.util.Log that tag every message with APM. notice logs at info
 * level, the same as info.
 */
package com.valneria.apm.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "APM";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void notice(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

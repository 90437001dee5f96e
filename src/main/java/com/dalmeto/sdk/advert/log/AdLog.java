/*
 * Forwards the advert module's log lines to the shared Log under Log.TAG with "-Advert" appended.
 */
package com.dalmeto.sdk.advert.log;

import com.dalmeto.sdk.log.Log;

public class AdLog {
    private static final String TAG = Log.TAG + "-Advert";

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

    public static void printStackTrace(Throwable tr) {
        // Gives no message of its own, only the throwable.
        Log.e(TAG, null, tr);
    }
}

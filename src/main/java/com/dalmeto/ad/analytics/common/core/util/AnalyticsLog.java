/*
 * Sends analytics log lines to the shared Log under its base tag with "-AdAnalytics" appended, so
 * they can be filtered apart from other modules.
 */
package com.dalmeto.ad.analytics.common.core.util;

import com.dalmeto.sdk.log.Log;

public class AnalyticsLog {
    private static final String TAG = Log.TAG + "-AdAnalytics";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void printStackTrace(Throwable tr) {
        // Logs only the throwable at error level, with a null message.
        Log.e(TAG, null, tr);
    }
}

/*
 * Writes debug log lines under Log.TAG with "-apple" appended.
 */
package com.dalmeto.login.apple;

import com.dalmeto.sdk.log.Log;

public class LogUtil {
    public static void d(String msg) {
        Log.d(Log.TAG + "-apple", msg);
    }
}

/*
 * Static logging facade that forwards each verbose, debug, info, warning and error call to
 * com.dalmeto.sdk.log.Log. Every call is logged under the single TAG: each overload's tag argument
 * goes through joint, which returns TAG whatever it is given, and the one-argument forms pass a
 * null tag.
 */
package com.dalmeto.android.echotracker.util;

public class ETLog {
    /**
     * The SDK's base tag with "-EchoTracker" appended, so entries from this module carry their own
     * distinct tag.
     */
    public static final String TAG = com.dalmeto.sdk.log.Log.TAG + "-EchoTracker";
    private static boolean sEnableLog = false;

    /**
     * Returns TAG for any tagExt, null included, which is why the overloads without a tag can pass
     * null here.
     */
    private static String joint(String tagExt) {
        return TAG;
    }

    public static void v(String tag, String msg) {
        com.dalmeto.sdk.log.Log.v(joint(tag), msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        com.dalmeto.sdk.log.Log.v(joint(tag), msg, tr);
    }

    public static void d(String msg) {
        d(null, msg);
    }

    public static void d(String tag, String msg) {
        com.dalmeto.sdk.log.Log.d(joint(tag), msg);
    }

    public static void i(String msg) {
        i(null, msg);
    }

    public static void i(String tag, String msg) {
        com.dalmeto.sdk.log.Log.i(joint(tag), msg);
    }

    public static void i(Throwable tr) {
        i(null, tr);
    }

    public static void i(String tag, Throwable tr) {
        // Sends an empty message so that only the throwable carries content.
        com.dalmeto.sdk.log.Log.i(joint(tag), "", tr);
    }

    public static void i(String tag, String msg, Throwable tr) {
        com.dalmeto.sdk.log.Log.i(joint(tag), msg, tr);
    }

    public static void w(String tag, String msg) {
        com.dalmeto.sdk.log.Log.w(joint(tag), msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        com.dalmeto.sdk.log.Log.w(joint(tag), msg, tr);
    }

    public static void e(String msg) {
        e(null, msg);
    }

    public static void e(String msg, Throwable tr) {
        e(null, msg, tr);
    }

    public static void e(String tag, String msg) {
        com.dalmeto.sdk.log.Log.e(joint(tag), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        com.dalmeto.sdk.log.Log.e(joint(tag), msg, tr);
    }

    public static void printStackTrace(Throwable e) {
        // Logs at error level with the throwable and no message; joint drops the "Exception" tag
        // like any other.
        e("Exception", null, e);
    }

    public static void setEnableLog(boolean enable) {
        // The OR means that once the flag is true it stays true, and passing false never clears
        // it.
        sEnableLog = sEnableLog | enable;
    }
}

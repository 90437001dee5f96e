package com.beltador.oss.util;

import android.util.Log;

import java.util.Locale;

/**
 * Debug log of the upload (tag "Oss"), printed only when debugLog is on (Oss.setDebug).
 */
public class LogUtil {

    private static final String TAG = "Oss";

    public static boolean debugLog = false;

    public static void setDebugLog(boolean debug) {
        debugLog = debug;
    }

    public static void log(Object message) {
        if (!debugLog) {
            return;
        }
        if (message instanceof Throwable) {
            Log.d(TAG, "", (Throwable) message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void formatLog(String format, Object... args) {
        if (debugLog) {
            Log.d(TAG, String.format(Locale.US, format, args));
        }
    }

    /**
     * A byte count as B, KB, MB or GB with two decimals, e.g. 1536 -> "1.50KB".
     */
    public static String formatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}

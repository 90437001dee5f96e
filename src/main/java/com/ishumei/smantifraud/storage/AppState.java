/*
 * Holds process-wide static state (context, app key, token, init flag and time) that other classes
 * read and write directly.
 */
package com.ishumei.smantifraud.storage;

import android.content.Context;

public final class AppState {
    public static Context context;
    public static String appKey;
    /**
     * Volatile so a token written on one thread is seen by others.
     */
    public static volatile String token;
    public static boolean initialized = false;
    public static long initTime;
    private static String hiddenValue = "Dc21zZGsgaGFzIGJlZW4gZGVzdHJveWVk";

    public static Context getContext() {
        return context;
    }
}

/*
 * Holds the process-wide application context. getAppContext returns null until setContext runs,
 * and setContext needs a non-null context.
 */
package com.dalmeto.android.echotracker.util;

import android.content.Context;

/**
 * The application context, set once by EchoTrackerImpl.
 */
public class RuntimeVariables {

    private static Context sAppContext;

    public static void setContext(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}

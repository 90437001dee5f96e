/*
 * Keeps the application Context, either set explicitly or, on the first read, looked up by
 * reflection on the framework's ActivityThread.
 */
package com.dalmeto.sdk.advert.api.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class GlobalVariable {

    private static Context sAppContext;

    public static void setContext(Context context) {
        // Keeps the application context and not the context passed in, so an Activity given here
        // is not held.
        sAppContext = context.getApplicationContext();
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static Context getAppContext() {
        if (sAppContext == null) {
            sAppContext = getCurrentApplication();
        }
        return sAppContext;
    }

    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Application getCurrentApplication() {
        // Any failure in the reflective lookup gives null, so getAppContext can return null and
        // tries again on the next call.
        try {
            Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
            Method currentThread = ActivityThread.getDeclaredMethod("currentApplication");
            return (Application) currentThread.invoke(ActivityThread);
        } catch (Throwable e) {

        }
        return null;
    }
}

/*
 * Reads the running app's package name, version name and label through the Context and its
 * PackageManager. Any failure is logged and turned into an empty string.
 */
package com.dalmeto.android.echotracker.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Package facts of the running app; each getter returns "" when the package manager cannot say.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        // A null context gives an empty name instead of throwing.
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // A null context throws inside the try, so it also ends as "".
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName gives "" rather than null.
            return versionName == null ? "" : versionName;
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return "";
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return "";
    }
}

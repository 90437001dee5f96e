/*
 * Checks whether the app holds a permission. It answers false for a null context, or logs the
 * exception and answers false when the check throws.
 */
package com.dalmeto.android.echotracker.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

    public static boolean checkSelfPermission(Context context, String permission) {
        try {
            return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return false;
    }
}

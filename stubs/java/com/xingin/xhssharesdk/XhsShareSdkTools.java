package com.xingin.xhssharesdk;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Xiaohongshu share SDK's tools (com.xingin.xhssharesdk, not served). */
public class XhsShareSdkTools {
    public static boolean isXhsInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.xingin.xhs", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

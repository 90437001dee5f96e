/*
 * Reports app facts from the Apps helper and the build settings: the game id, package name,
 * version name, and whether the app is debuggable.
 */
package com.dalmeto.sdk.base.utils;

import android.content.pm.ApplicationInfo;

import com.dalmeto.sdk.base.constant.ConfigName;
import com.dalmeto.sdk.util.Apps;

public class AppUtil {
    /**
     * The game id: setting U8_APPID, 0 when unset.
     */
    public static int getAppId() {
        // getIntConfig reads the settings file on first use and gives 0 for a value that is not an
        // integer.
        return ResUtils.getIntConfig(Apps.getApplication(), ConfigName.APP_ID);
    }

    public static String getPackageName() {
        return Apps.getPackageName();
    }

    public static String getVersionName() {
        return Apps.getVersionName();
    }

    /**
     * The manifest's debuggable flag.
     */
    public static boolean isDebugMode() {
        return (Apps.getAppInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

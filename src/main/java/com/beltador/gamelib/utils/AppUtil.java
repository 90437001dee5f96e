/*
 * Reads the running app's package metadata and checks SDK levels on the device and in the app.
 * Most methods use the Application held by the DALREMEX singleton, so that instance has to be set
 * first; getPackageName alone falls back to the platform's ActivityThread when it is missing.
 * Lookup failures are logged and become an empty string, an empty PackageInfo or null instead of
 * an exception.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;

import org.jetbrains.annotations.NotNull;

public class AppUtil {
    /**
     * 获取软件版本名
     *
     * @param context Context
     * @return String
     */
    public static String getVersionName(Context context) {
        // Stays "" when the package lookup throws, so callers get an empty string rather than an
        // exception.
        String version = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Throwable e) {
            PGLog.e(e.getMessage());
        }
        return version;
    }

    public static String getVersionName() {
        Context context = DALREMEX.getInstance().getApplication();
        return getVersionName(context);
    }

    /**
     * <p>
     * 游戏适配检查.
     * </p>
     *
     * @param minSdk
     *            最低要求的系统版本.
     * @return boolean
     * @since 2.0.8
     */
    @Since("2.0.8")
    public static boolean adapt(int minSdk) {
        // Both the device and the app's target SDK must reach minSdk: with minSdk 26, device 30
        // and target 28 give true, while target 24 gives false.
        return Build.VERSION.SDK_INT >= minSdk
                && getAppInfo().targetSdkVersion >= minSdk;
    }

    public static ApplicationInfo getAppInfo() {
        return getPackageInfo().applicationInfo;
    }

    /**
     * <p>
     * 获取 {@link PackageInfo} 信息.
     * </p>
     */
    @NotNull
    public static PackageInfo getPackageInfo() {
        try {
            final Context context = DALREMEX.getInstance().getApplication();
            return context.
                    getApplicationContext().
                    getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            PGLog.e(e.getMessage());
            // Returned in place of null so the @NotNull contract holds on failure.
            return new PackageInfo();
        }
    }

    public static synchronized String getPackageName() {
        Context context = DALREMEX.getInstance().getApplication();
        if (context != null) {
            return context.getPackageName();
        } else {
            try {
                // Reached when no Application is available yet; currentPackageName is static, so
                // the receiver passed to invoke plays no part in the call.
                Class<?> forName = Class.forName("android.app.ActivityThread");
                String packageName = (String) forName.getDeclaredMethod("currentPackageName", new Class[0]).invoke(forName, new Object[0]);
                return packageName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * <p>
     * 检查程序是否位于前台.
     * </p>
     *
     * @param context
     *            The {@link Context}
     */
    public static boolean isForeground(Context context) {
        // The answer comes only from PcActivityManager's state; the context argument takes no
        // part.
        return PcActivityManager.isInForeground();
    }
}

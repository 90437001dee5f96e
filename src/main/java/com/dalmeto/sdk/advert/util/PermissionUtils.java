/*
 * Checks whether the app holds a given permission, using Context.checkSelfPermission from API 23
 * and PackageManager.checkPermission before it. From API 23, grants of permissions in the
 * once-granted set are cached in sPermissionGrantedSet, so later checks return without a system
 * call; denials and other permissions are checked every time.
 */
package com.dalmeto.sdk.advert.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dalmeto.sdk.advert.log.AdLog;

import java.util.HashSet;
import java.util.Set;

public class PermissionUtils {

    /**
     * Starts empty and only grows; no code here removes entries.
     */
    private static final Set<String> sPermissionGrantedSet = new HashSet<>();

    // 认定某些权限一旦有了就不会失去，这些权限的 check 存下结果，后续 check 即可返回
    private static final Set<String> sPermissionGrantedOnceSet = new HashSet<String>() {
        {
            add(Manifest.permission.ACCESS_WIFI_STATE);
            add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
    };

    public static boolean checkSelfPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (sPermissionGrantedSet.contains(permission)) return true;
            boolean granted = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            if (granted && sPermissionGrantedOnceSet.contains(permission)) {
                sPermissionGrantedSet.add(permission);
            }
            return granted;
        } else {
            // Before API 23 nothing is read from the cache, and any exception from the package
            // manager is logged and treated as denied.
            try {
                boolean granted = context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (granted) {
                    sPermissionGrantedOnceSet.add(permission);
                }
                return granted;
            } catch (Exception e) {
                AdLog.printStackTrace(e);
                return false;
            }
        }
    }
}

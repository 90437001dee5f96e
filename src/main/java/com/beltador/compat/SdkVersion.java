package com.beltador.compat;

import com.beltador.gamelib.BuildConfig;

/**
 * Compares dotted versions part by part as numbers ("3.0.10" is above "3.0.9"); a missing part
 * counts as 0. The one-argument forms compare the SDK's own version with the given one.
 */
public class SdkVersion {
    public static int compare(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static boolean eq(String v1, String v2) {
        return compare(v1, v2) == 0;
    }

    public static boolean gt(String version) {
        return compare(BuildConfig.SDK_VERSION, version) > 0;
    }

    public static boolean ge(String version) {
        return compare(BuildConfig.SDK_VERSION, version) >= 0;
    }

    public static boolean lt(String version) {
        return compare(BuildConfig.SDK_VERSION, version) < 0;
    }
}

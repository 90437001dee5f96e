/*
 * Static access to one private preferences file. Each call fetches the file again, and writes use
 * apply, so they show in memory at once and reach disk later.
 */
package com.dalmeto.sdk.device.info.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmeto.sdk.util.Apps;

/**
 * The ids the device info module keeps across launches, in the preferences file "device_info".
 */
public class SharedPreferUtils {
    private static final String NAME = "device_info";

    private static SharedPreferences sp() {
        return Apps.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * defValue comes back when the key is missing.
     */
    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    /**
     * Removing a missing key has no effect.
     */
    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}

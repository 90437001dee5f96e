/*
 * Reads and writes strings in a private preferences file of the advert module. The file is fetched
 * from the app context on every call.
 */
package com.dalmeto.sdk.advert.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The advert module's own preferences file.
 */
public class SharedPreferUtils {
    private static final String SP_NAME = "dalmeto_advert";

    private static SharedPreferences getPreferences() {
        return GlobalVariable.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply writes to disk in the background, and a read right after it already sees the new
        // value in memory.
        getPreferences().edit().putString(key, value).apply();
    }
}

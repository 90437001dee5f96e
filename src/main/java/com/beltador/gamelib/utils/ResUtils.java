/*
 * Thin pass-through to com.dalmeto.sdk.base.utils.ResUtils, which has to be written out in full
 * because it shares this class's simple name. Each method passes its arguments on unchanged and
 * returns that class's result, so defaults and missing-key behaviour are decided there.
 */
package com.beltador.gamelib.utils;

import android.content.Context;

import com.beltador.gamelib.constant.ConfigName;

public class ResUtils {
    public static String getAssetConfigs(Context context, String fileName) {
        return com.dalmeto.sdk.base.utils.ResUtils.getAssetConfigs(context, fileName);
    }

    public static boolean getBooleanConfig(Context context, @ConfigName String key) {
        return com.dalmeto.sdk.base.utils.ResUtils.getBooleanConfig(context, key);
    }

    public static void fetchConfig(Context context) {
         com.dalmeto.sdk.base.utils.ResUtils.fetchConfig(context);
    }

    public static String getConfig(Context context, @ConfigName String key, String defValue) {
        return com.dalmeto.sdk.base.utils.ResUtils.getConfig(context, key, defValue);
    }

    public static int getIdentifier(Context context, String name) {
        return com.dalmeto.sdk.base.utils.ResUtils.getIdentifier(context, name);
    }

    public static int getIntConfig(Context context, @ConfigName String key) {
        return com.dalmeto.sdk.base.utils.ResUtils.getIntConfig(context, key);
    }

    public static String getStringConfig(Context context, @ConfigName String key, String defValue) {
        return com.dalmeto.sdk.base.utils.ResUtils.getStringConfig(context, key, defValue);
    }

    /**
     * This form goes through getConfig with a null default, not through the three-argument
     * getStringConfig, so a missing key yields whatever getConfig returns for a null default.
     */
    public static String getStringConfig(Context context, @ConfigName String key) {
        return getConfig(context, key, null);
    }
}

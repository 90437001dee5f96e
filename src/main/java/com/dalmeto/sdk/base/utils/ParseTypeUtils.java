package com.dalmeto.sdk.base.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Reads a required value of one type; a missing value or another type throws
 * IllegalArgumentException naming the key.
 */
public class ParseTypeUtils {

    /**
     * Only an Integer passes; a Long or the string "1" is a type error.
     */
    public static int getInt(JSONObject jsonObject, String key) {
        Object o = jsonObject.get(key);
        if (o == null) {
            throw new IllegalArgumentException(key + " value is null");
        } else if (o instanceof Integer) {
            return (Integer) o;
        }
        throw new IllegalArgumentException(key + " type error");
    }

    public static String getString(JSONObject jsonObject, String key) {
        return getString(jsonObject, key, false);
    }

    /**
     * allowNull lets a missing or empty string through (missing gives null); without it both
     * throw.
     */
    public static String getString(JSONObject jsonObject, String key, boolean allowNull) {
        Object o = jsonObject.get(key);
        if (o == null) {
            if (allowNull) {
                return null;
            }
            throw new IllegalArgumentException(key + " value is null");
        } else if (o instanceof String) {
            if (TextUtils.isEmpty((String) o) && !allowNull) {
                throw new IllegalArgumentException(key + " value is empty");
            }
            return (String) o;
        }
        throw new IllegalArgumentException(key + " type error");
    }
}

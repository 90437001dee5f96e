/*
 * Reads typed values from a fastjson JSONObject strictly by checking the raw value's runtime
 * class. A missing or null value, a value of the wrong type, or an empty string throws
 * IllegalArgumentException that names the key. allowNull turns a missing value into 0, null or
 * false. The two-argument getters are the strict forms with allowNull set to false.
 */
package com.beltador.gamelib.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class ParseTypeUtils {


    /**
     * There is no separate null branch: a missing key fails the instanceof test and is reported as
     * a type error.
     */
    public static boolean getBoolean(JSONObject jsonObject, @NonNull String key) {
        if (!(jsonObject.get(key) instanceof Boolean)) {
            throw new IllegalArgumentException(key + " type error");
        }
        return jsonObject.getBooleanValue(key);
    }

    public static int getInt(JSONObject jsonObject, @NonNull String key) {
        return getInt(jsonObject, key, false);
    }

    public static String getString(JSONObject jsonObject, @NonNull String key) {
        return getString(jsonObject, key, false);
    }

    /**
     * Only a boxed Integer passes, so a Long such as 3000000000 or a numeric string "5" throws a
     * type error. With allowNull, a missing key returns 0, which is indistinguishable from a
     * stored 0.
     */
    public static int getInt(JSONObject jsonObject, @NonNull String key, boolean allowNull) {
        Object o = jsonObject.get(key);

        if (o == null) {
            if (allowNull) {
                return 0;
            }
            throw new IllegalArgumentException(key + " value is null");
        } else if (o instanceof Integer) {
            return jsonObject.getIntValue(key);
        }
        throw new IllegalArgumentException(key + " type error");
    }

    public static String getString(JSONObject jsonObject, @NonNull String key, boolean allowNull) {
        Object o = jsonObject.get(key);

        if (o == null) {
            if (allowNull) {
                return null;
            }
            throw new IllegalArgumentException(key + " value is null");
        } else if (o instanceof String) {
            // With allowNull true, an empty string is returned as is; with false it throws.
            if (TextUtils.isEmpty((String) o) && !allowNull) {
                throw new IllegalArgumentException(key + " value is empty");
            } else {
                return jsonObject.getString(key);
            }
        }
        throw new IllegalArgumentException(key + " type error");
    }


    /**
     * Unlike the two-argument getBoolean, this overload reports a missing key as null, or returns
     * false when allowNull is set.
     */
    public static boolean getBoolean(JSONObject jsonObject, @NonNull String key, boolean allowNull) {
        Object o = jsonObject.get(key);

        if (o == null) {
            if (allowNull) {
                return false;
            }
            throw new IllegalArgumentException(key + " value is null");
        } else if (o instanceof Boolean) {
            return jsonObject.getBooleanValue(key);
        }
        throw new IllegalArgumentException(key + " type error");
    }

    @NonNull
    public static <T> T requireNotNull(@Nullable T target, @NonNull String key) {
        if (target == null) {
            throw new IllegalArgumentException(key + " value is null");
        }
        return target;
    }
}

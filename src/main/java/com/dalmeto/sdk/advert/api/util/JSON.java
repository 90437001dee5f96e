/*
 * Helpers around org.json that do not throw JSONException: such errors are printed and turned into
 * a default value or an empty object.
 */
package com.dalmeto.sdk.advert.api.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
    /**
     * A JSONException, for example from a NaN or infinite number, is printed and the put is
     * skipped.
     */
    public static void put(JSONObject jsonObject, String name, Object value) {
        try {
            jsonObject.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject toJSONObject(String str) {
        try {
            // Null, empty or malformed input gives a new empty object, so callers can read from
            // the result without null checks.
            if (!TextUtils.isEmpty(str)) {
                return new JSONObject(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static int getInt(JSONObject jsonObject, String name, int defValue) {
        // A value org.json cannot read as an int, including JSON null, returns the default; a
        // numeric string such as "12" is coerced to 12.
        if (jsonObject.has(name)) {
            try {
                return jsonObject.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public static boolean getBoolean(JSONObject jsonObject, String name, boolean defValue) {
        if (jsonObject.has(name)) {
            try {
                return jsonObject.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    public static String getString(JSONObject jsonObject, String name, String defValue) {
        if (jsonObject.has(name)) {
            try {
                return jsonObject.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }
}

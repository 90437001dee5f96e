/*
 * Helpers over org.json objects used to clean event properties. complianceProcessing hands
 * non-null input to PropertyUtils for in-place validation. transform copies an object into a new
 * one with normalized keys and strings without line breaks. The two merge methods copy entries
 * from one object into another with different precedence rules. Both merges change their
 * destination object, while transform leaves its input untouched.
 */
package com.dalmeto.android.echotracker.util;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * Removes line breaks from the given string.
     *
     * @param input String
     * @return String without '\n' and '\r'
     */
    private static String filter(String input) {
        return input.replaceAll("[\n\r]", "");
    }

    /**
     * A null argument yields a fresh empty object; otherwise the same instance is cleaned in place
     * and returned.
     */
    public static JSONObject complianceProcessing(JSONObject properties){
        if(properties == null){
            return new JSONObject();
        }

        PropertyUtils.complianceProcessing(properties);
        return properties;
    }

    public static boolean isEmpty(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Copies only keys missing from dest, so values already in dest win; a key that fails to copy
     * is logged and skipped.
     */
    public static void mergeJSONObject(final JSONObject src, JSONObject dest) {
        if (null == dest || null == src) {
            return;
        }

        Iterator<?> iterator = src.keys();
        while (iterator.hasNext()) {
            try {
                String key = (String) iterator.next();
                if (!dest.has(key)) {
                    dest.put(key, src.opt(key));
                }
            } catch (Exception ex) {
                ETLog.printStackTrace(ex);
            }
        }
    }

    /**
     * Returns B after merging A into it, with A taking precedence: B's keys that equal a non-empty
     * key of A, ignoring case, are removed first, then mergeJSONObject adds all of A. For A
     * {"Name":"x"} and B {"name":"y","age":1}, B becomes {"age":1,"Name":"x"}. A null B returns A,
     * or a new empty object if A was null too.
     */
    public static JSONObject mergeProperties(JSONObject A, JSONObject B) {
        if (null == A) {
            A = new JSONObject();
        }

        if (null == B) {
            return A;
        }

        try {
            Iterator<String> keys = A.keys();
            while (keys.hasNext()) {
                String a = keys.next();
                Iterator<String> bKey = B.keys();
                while (bKey.hasNext()) {
                    String b = bKey.next();
                    if (!TextUtils.isEmpty(a)) {
                        if (a.equalsIgnoreCase(b)) {
                            bKey.remove();
                        }
                    }
                }
            }
            JSONUtils.mergeJSONObject(A, B);
        } catch (Exception ex) {
            ETLog.printStackTrace(ex);
        }
        return B;
    }

    /**
     * Builds a new object: each key has its line breaks removed and then goes through
     * StringUtils.toLowerCase, and string values lose their line breaks. Keys that normalize to
     * the same text overwrite one another, and the one iterated last wins.
     */
    public static JSONObject transform(JSONObject properties) {
        JSONObject output = new JSONObject();
        if (isEmpty(properties)) {
            return output;
        }

        Iterator<String> iterator = properties.keys();
        while (iterator.hasNext()) {
            try {
                String k = iterator.next();
                Object value = properties.opt(k);

                String key = StringUtils.toLowerCase(filter(k));
                if (value instanceof String) {
                    output.put(key, filter((String) value));
                } else {
                    output.put(key, value);
                }
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            }
        }
        return output;
    }
}

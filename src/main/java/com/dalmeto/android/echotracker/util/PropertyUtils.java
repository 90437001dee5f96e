/*
 * Validates and normalizes an event-property object in place. complianceProcessing walks the keys
 * once and removes keys that fail checkKeyValidity, JSON null values, and values that are not
 * String, Number, Boolean, JSONArray or JSONObject. It turns booleans into 1 or 0 and cuts long
 * strings. It replaces arrays and objects with the JSON text of a copy capped by the truncation
 * helpers. Only the top level is checked; entries inside nested arrays and objects are kept as
 * they are, apart from the size caps.
 */
package com.dalmeto.android.echotracker.util;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyUtils {

    private static final String TAG             = "PropertyUtils";
    private static final int MAX_ARRAY_SIZE     = 500;   //JSONArray最大容量
    private static final int MAX_JSON_SIZE      = 100;   //JSONObject最大容量
    private static final int MAX_STRING_LENGTH  = 8000;  //事件属性值最大长度
    /**
     * One English letter followed by up to 49 letters, digits or underscores, so 1 to 50
     * characters in all: "user_id" matches, while "1st" and "a-b" do not.
     */
    private final static Pattern KEY_PATTERN    = Pattern.compile("^[a-zA-Z][a-zA-Z\\d_]{0,49}$", Pattern.CASE_INSENSITIVE);

    /**
     * Returns the same array when it has at most 500 elements; otherwise returns a new one holding
     * indexes 0 to 499.
     */
    private static JSONArray truncation(JSONArray jsonArray) {
        if(jsonArray.length() <= MAX_ARRAY_SIZE) {
            return jsonArray;
        } else {
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < MAX_ARRAY_SIZE; i++) {
                try {
                    Object value = jsonArray.opt(i);
                    newArray.put(value);
                } catch (Exception ex) {
                    ETLog.printStackTrace(ex);
                }
            }
            return newArray;
        }
    }

    /**
     * Returns the same object when it has at most 100 keys; otherwise returns a copy of the first
     * 100 keys in the order keys() yields them. A key whose copy fails does not count toward the
     * 100.
     */
    private static JSONObject truncation(JSONObject jsonObject) {
        if(jsonObject.length() <= MAX_JSON_SIZE) {
            return jsonObject;
        } else {
            JSONObject newJSONObject = new JSONObject();
            Iterator<?> iter = jsonObject.keys();
            int size = 0;
            while(iter.hasNext() && size < MAX_JSON_SIZE) {
                try {
                    String key = (String) iter.next();
                    Object value = jsonObject.opt(key);
                    newJSONObject.put(key, value);
                    size ++;
                } catch (Exception ex) {
                    ETLog.printStackTrace(ex);
                }
            }
            return newJSONObject;
        }
    }

    public static boolean checkKeyValidity(String key) {
        if(TextUtils.isEmpty(key)) {
            ETLog.e(TAG, "Property key is empty or null");
            return false;
        }

        if(!KEY_PATTERN.matcher(key).matches()){
            ETLog.e(TAG, "The property[ " + key + "] must be string that starts with english letter, and " +
                    "contains letter, number, and '_'. The max length of the property key is 50. ");
            return false;
        }
        return true;
    }

    public static void complianceProcessing(JSONObject jsonObject) {
        if(jsonObject != null) {
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                // Invalid keys are dropped through the iterator itself, so the walk goes on over
                // the remaining keys.
                if(!checkKeyValidity(key)) {
                    iterator.remove();
                    continue;
                }

                try {
                    Object value = jsonObject.get(key);
                    // 属性对应的值，不允许为null
                    if(value == JSONObject.NULL) {
                        ETLog.e(TAG, "Property [ " + key + "], it's value is empty or null");
                        iterator.remove();
                        continue;
                    }

                    if(value instanceof String || value instanceof Number || value instanceof Boolean
                            || value instanceof JSONArray || value instanceof JSONObject) {

                        // Stored as 1 for true and 0 for false; the later type tests still check
                        // the original value, so no other branch applies.
                        if (value instanceof Boolean) {
                            jsonObject.put(key, ((boolean)value)?1:0);
                        }

                        if(value instanceof String) {
                            String strValue = (String) value;
                            // A 9000-character value becomes its first 8000 characters plus "$",
                            // 8001 characters in all.
                            if(strValue.length() > MAX_STRING_LENGTH) {
                                ETLog.e(TAG, "The property value is too long. [key='" + key + "', value='" + value +"']");
                                strValue = strValue.substring(0, MAX_STRING_LENGTH) + "$";
                                jsonObject.put(key, strValue);
                            }
                        }

                        if (value instanceof JSONArray) {
                            if(((JSONArray)value).length() > MAX_ARRAY_SIZE) {
                                ETLog.e(TAG, "The property value JSONArray size is over than" +
                                        MAX_ARRAY_SIZE + "[key='" + key + "', value='" + value +"']");
                            }
                            // Always replaced by its JSON text, even within the limit, so [1,2] is
                            // stored as the string "[1,2]".
                            jsonObject.put(key, truncation((JSONArray)value).toString());
                        }
                        if (value instanceof JSONObject) {
                            if(((JSONObject)value).length() > MAX_JSON_SIZE) {
                                ETLog.e(TAG, "The property value JSONObject size is over than" +
                                        MAX_JSON_SIZE + "[key='" + key + "', value='" + value +"']");
                            }
                            // Likewise stored as text. Every put in this loop only replaces the
                            // value under a key already present and never adds a key.
                            jsonObject.put(key, truncation((JSONObject)value).toString());
                        }
                    } else {
                        ETLog.e(TAG, "Property [ + " + key + "] it's value must be" + " type String, Number, Boolean, JSONObject or JSONArray");
                        iterator.remove();
                        continue;
                    }
                } catch (Exception ex) {
                    ETLog.printStackTrace(ex);
                }
            }
        }
    }
}

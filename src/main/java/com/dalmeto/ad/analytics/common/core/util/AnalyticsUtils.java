package com.dalmeto.ad.analytics.common.core.util;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * A new map whose keys are lower-cased; of keys differing only in case, the last one iterated wins.
     */
    public static Map<String, Object> convertKeyToLowerCase(Map<String, Object> map) {
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            result.put(entry.getKey().toLowerCase(Locale.ENGLISH), entry.getValue());
        }
        return result;
    }

    public static void requireKeyNonNull(Map<String, Object> map, String key) {
        if (map.get(key) == null) {
            throw new IllegalArgumentException(key + " is required");
        }
    }

    /**
     * 0 when the key is missing or its value is not a number.
     */
    public static float getFloat(JSONObject json, String key) {
        try {
            Float value = json.getFloat(key);
            return value == null ? 0f : value;
        } catch (Exception e) {
            AnalyticsLog.printStackTrace(e);
        }
        return 0f;
    }
}

/*
 * Null-tolerant helpers that test org.json objects and raw JSON text for emptiness and copy
 * entries between objects; per-key failures inside the copy loops are logged and skipped, so one
 * bad entry doesn't stop the rest.
 */
package com.dalmeto.sdk.advert.util;

import com.dalmeto.sdk.advert.log.AdLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
    public static boolean isEmpty(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.length() == 0;
    }

    /**
     * 转换JSONObject key为小写
     *
     * @param source 需要转换的JSONObject
     */
    public static JSONObject convertKeyToLowercase(JSONObject source) {
        if (source == null) return new JSONObject();
        // An empty source comes back as the same instance, not a fresh copy.
        if (source.length() == 0) return source;
        JSONObject target = new JSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            try {
                String oldKey = keys.next();
                Object value = source.opt(oldKey);
                // Keys differing only by case collide, e.g. Id and ID both become id, and the one
                // visited last wins.
                String newKey = StringUtils.toLowerCase(oldKey);
                target.putOpt(newKey, value);
            } catch (Exception e) {
                AdLog.printStackTrace(e);
            }
        }
        return target;
    }

    /**
     * 将 merge 合并到 dest
     * 注意：传递进来的 dest 会发生数据变化
     *
     * @param dest  目标
     * @param merge 合并到目标的数据源
     */
    public static JSONObject mergeJSONObject(JSONObject dest, JSONObject merge) {
        // A null dest is replaced by a new object, so callers must use the return value.
        if (dest == null) dest = new JSONObject();
        if (isEmpty(merge)) return dest;
        Iterator<String> keys = merge.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                Object value = merge.opt(key);
                // On shared keys the value from merge overwrites the one in dest.
                dest.put(key, value);
            } catch (Exception e) {
                AdLog.printStackTrace(e);
            }
        }
        return dest;
    }

    public static boolean isEmptyJson(String json) {
        if (json == null) {
            return true;
        }

        json = json.trim();

        if (json.isEmpty()) {
            return true;
        }

        try {
            // Only text wrapped in braces or brackets is parsed: "{ }" gives true, plain "abc"
            // gives false, and unparsable "{a}" is logged and gives false.
            if (json.startsWith("{") && json.endsWith("}")) {
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.length() == 0;
            }

            if (json.startsWith("[") && json.endsWith("]")) {
                JSONArray jsonArray = new JSONArray(json);
                return jsonArray.length() == 0;
            }
        } catch (Exception e) {
            AdLog.printStackTrace(e);
        }

        return false;
    }
}

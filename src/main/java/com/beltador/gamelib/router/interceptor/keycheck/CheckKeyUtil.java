/*
 * Static helpers with no shared state for checking routed requests against configuration. Values
 * are compared by their String.valueOf text, either exactly or as a regular expression.
 * evaluateJsonValue resolves a dotted and bracketed path inside a fastjson object or array. The
 * other helpers complete route urls with a default scheme, walk nested fields by reflection, test
 * emptiness, report unconfigured keys to Unity through DALREMEX, and merge one CheckKeyConfig into
 * another in place.
 */
package com.beltador.gamelib.router.interceptor.keycheck;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.router.interceptor.keycheck.bean.CheckKeyConfig;
import com.beltador.gamelib.router.interceptor.keycheck.bean.CheckRouterEntity;
import com.beltador.gamelib.utils.Results;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CheckKeyUtil {

    /**
     * Compares text forms, so the Integer 1 equals the String "1" and null equals the String
     * "null"; every comparison is logged.
     */
    public static boolean contentEquals(Object a, Object b) {
        boolean equals = String.valueOf(a).equals(String.valueOf(b));
        PGLog.d(a + (equals ? " == " : " != ") + b);
        return equals;
    }

    /**
     * b is used as a regular expression that must match the whole text of a; a malformed pattern
     * throws PatternSyntaxException.
     */
    public static boolean contentMatches(Object a, Object b) {
        boolean matches = String.valueOf(a).matches(String.valueOf(b));
        PGLog.d(a + (matches ? " matches " : " no matches ") + b);
        return matches;
    }

    /**
     * Walks a path such as "user.items[0].id" one step at a time: the first name is read from the
     * root, then each "." step reads a key from a JSONObject and each "[" step reads an index from
     * a JSONArray.
     */
    public static Object evaluateJsonValue(JSON json, String string) {
        String[] tokens = string.replaceAll("[\\[\\].]", " $0 ").trim().split("\\s+");  // 使用正则表达式替换特定模式，并将结果分割成数组
        // For "user.items[0].id" the tokens are user . items [ 0 ] . id, giving values user,
        // items, 0, id and operators ., [, . in order; each operator consumes the next value, and
        // "]" is dropped.
        Deque<String> values = new LinkedList<>();
        Deque<String> operators = new LinkedList<>();

        // 遍历分割后的数组
        for (String token : tokens) {
            switch (token) {
                case "]":
                    break;
                case ".":
                case "[":
                    operators.addLast(token);
                    break;
                default:
                    values.addLast(token);
                    break;
            }
        }

        Object result = null;
        String key = values.removeFirst();
        if (json instanceof JSONObject) {
            result = ((JSONObject) json).get(key);
        } else if (json instanceof JSONArray) {
            // For an array root the first token is the index itself, as in "2.name"; a non-numeric
            // token or an index out of range throws here, outside the try below.
            int index = Integer.parseInt(key);
            result = ((JSONArray) json).get(index);
        }

        StringBuilder sb = new StringBuilder(key);
        Exception exception = null;
        for (String operator : operators) {
            // A missing key ends the walk, and the null result is logged as not found.
            if (result == null) {
                break;
            }
            try {
                key = values.removeFirst();
                if ("[".equals(operator)) {
                    sb.append("[").append(key).append("]");
                    int index = Integer.parseInt(key);
                    result = ((JSONArray) result).get(index);
                    continue;
                }
                if (".".equals(operator)) {
                    sb.append(".").append(key);
                    result = ((JSONObject) result).get(key);
                    continue;
                }
            } catch (Exception e) {
                exception = e;
            }
        }
        if (result == null) PGLog.d(sb + " not found");
        if (exception != null) {
            PGLog.d(sb + " " + exception.getMessage());
            return null;
        }
        return result;
    }

    /**
     * Uses "papersdk" as the scheme when the url has none. A url with an authority, such as
     * "papersdk://api/share", keeps its path; otherwise the path is rebuilt after "//", so
     * "api/share" and "/api/share" both become "papersdk://api/share". Query is kept.
     */
    public static String getCompletionRoute(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon()
                .scheme(notNull(uri.getScheme(), "papersdk"));
        if (uri.getAuthority() != null) {
            return builder.build().toString();
        }
        return builder
                .path("")
                .appendEncodedPath(url.startsWith("/") ? "" : "/")
                .appendEncodedPath(uri.getPath())
                .build().toString();
    }

    /**
     * Follows declared fields from fields[i] onward, so fields {"x", "a", "b"} with i = 1 yields
     * object.a.b, and i = 0 returns the object unchanged. getDeclaredField sees only the object's
     * own class, not inherited fields; a failed step prints its stack trace and keeps the current
     * object for the next name.
     */
    public static Object getField(Object object, String[] fields, int i) {
        if (i == 0) {
            return object;
        }
        if (fields.length <= i) {
            return object;
        }
        try {
            Field declaredField = object.getClass().getDeclaredField(fields[i]);
            declaredField.setAccessible(true);
            object = declaredField.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getField(object, fields, i + 1);
    }

    /**
     * Null, a zero-length CharSequence, an empty Collection or Map, or a zero-length array counts
     * as empty; any other object, including 0 or false, does not.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) return true;
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() == 0;
        }
        if (object instanceof Collection) {
            return ((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map<?, ?>) object).isEmpty();
        }
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        return false;
    }

    /**
     * True only for Number and Boolean instances; Character, String and null give false.
     */
    public static boolean isWrapperType(Object object) {
        if (object == null) {
            return false;
        }
        return object instanceof Number || object instanceof Boolean;
    }

    /**
     * Returns true when the key is unusable, after logging and sending Results.defaultError(-15,
     * message) to Unity under callbackKey. A missing configuration source and a missing key share
     * code -15 and differ only in the message. A configured key returns false with no callback.
     */
    public static boolean keyNotConfigured(Configurable configurations, String key, String callbackKey) {
        if (configurations == null) {
            String message = key + " not configured";
            PGLog.d("check configuration key:" + key + " no configurable found");
            DALREMEX.getInstance().sendCB2Unity(callbackKey, Results.defaultError(-15, message));
            return true;
        }
        if (!configurations.isConfigured(key)) {
            String message = key + " not configured in " + configurations.location();
            PGLog.d("check configuration key:" + key + " not in " + configurations.location());
            DALREMEX.getInstance().sendCB2Unity(callbackKey, Results.defaultError(-15, message));
            return true;
        }
        PGLog.d("check configuration key:" + key + " in " + configurations.location() + " passed");
        return false;
    }

    public static <T> T notNull(@Nullable T content, @NotNull T defaultContent) {
        return content == null ? defaultContent : content;
    }

    /**
     * Missing maps are created first; define and configurations entries from options replace
     * entries with the same key, and api lists are combined per route key. options must not be
     * null.
     */
    public static void mergeConfig(CheckKeyConfig origin, CheckKeyConfig options) {
        if (origin == null) {
            origin = new CheckKeyConfig();
        }
        if (origin.define == null) origin.define = new HashMap<>();
        if (origin.configurations == null) origin.configurations = new HashMap<>();
        if (origin.api == null) origin.api = new HashMap<>();
        if (!isEmpty(options.define)) origin.define.putAll(options.define);
        if (!isEmpty(options.configurations))
            origin.configurations.putAll(options.configurations);
        if (isEmpty(options.api)) return;
        for (Map.Entry<String, List<CheckRouterEntity>> entry : options.api.entrySet()) {
            String key = entry.getKey();
            List<CheckRouterEntity> value = entry.getValue();
            List<CheckRouterEntity> checkRouterEntities = origin.api.get(key);
            // An absent or empty list takes the options list itself; otherwise the options
            // entities go in front, so origin [A] and options [B, C] give [B, C, A].
            if (isEmpty(checkRouterEntities)) {
                origin.api.put(key, value);
            } else checkRouterEntities.addAll(0, value);
        }

    }
}

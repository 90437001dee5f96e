/*
 * Small helpers: null-safe emptiness checks, random UUID ids, an encrypted MD5 extend string for
 * the acquire request, query-string appending and a seconds clock.
 */
package com.dalmeto.sdk.oss.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.oss.util.AESUtil;
import com.beltador.oss.util.FileMD5Utils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Utils {
    /**
     * Treats null the same as an empty collection; the Map overload below does the same.
     */
    public static boolean isEmpty(Collection data) {
        return data == null || data.isEmpty();
    }

    public static boolean isEmpty(Map data) {
        return data == null || data.isEmpty();
    }

    /**
     * 生成批次ID
     */
    public static String generateBatchId() {
        // Same random UUID string as generateUUID; a fresh value on every call.
        return UUID.randomUUID().toString();
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
    /**
     * 根据文件生成扩展信息
     *
     * @param filePath 文件路径
     * @return 加密后的扩展信息，文件md5为空时返回空串
     */
    public static String getExtendString(String filePath, long timestamp) {
        //md5
        File file = new File(filePath);
        // An empty MD5 makes the whole extend string empty, with no encryption.
        String md5 = FileMD5Utils.getFileMD5Hex(file);
        if (TextUtils.isEmpty(md5)) {
            return "";
        }

        // The key depends on the timestamp, so the caller must pass the same timestamp it sends
        // with the request.
        String key = AESUtil.getSecretKey(timestamp);
        JSONObject value = new JSONObject();
        // The plaintext is a JSON object with a single Content-MD5 entry holding the hex digest.
        value.put(Constants.KEY_CONTENT_MD5, md5);
        String result = "";
        try {
            // The same key string is passed as both the second and the third argument; any failure
            // is logged and leaves the result as an empty string.
            result = AESUtil.encrypt(JSON.toJSONString(value), key, key);
        } catch (Exception e) {
            OssLog.printStackTrace(e);
        }

        return result;
    }

    /**
     * 给url追加query参数
     *
     * @param queryParams 键值对
     */
    public static String addQueryParamsWithUri(String uri, Map<String, Object> queryParams) {
        // A null or empty map returns uri unchanged. Otherwise each entry is appended after any
        // existing query and its value goes through String.valueOf, so a null value becomes
        // "null".
        if (!Utils.isEmpty(queryParams)) {
            Uri uriObj = Uri.parse(uri);
            Uri.Builder builder = uriObj.buildUpon();

            Set<String> keys = queryParams.keySet();
            for (String key : keys) {
                Object value = queryParams.get(key);
                builder.appendQueryParameter(key, String.valueOf(value));
            }

            return builder.build().toString();
        }
        return uri;
    }


    public static long currentTimeSeconds() {
        // Integer division truncates, for example 1999 ms gives 1 second.
        return System.currentTimeMillis() / 1000;
    }
}

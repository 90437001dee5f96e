/*
 * Detects once, when the class loads, whether the Geetest SDK class is present, and fills a
 * JiYanObservable.Builder with account, nid and phone taken either from an OkHttp request's query
 * parameters or from a JSON string. Both setParameters overloads return the builder unchanged when
 * the SDK is absent.
 */
package com.beltador.gamelib.utils.risk.geetest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.network.interceptor.SdkInterceptor;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class JiYanUtil {

    static {
        // The field declared below has no initializer, so the value set here is kept; adding "=
        // false" there would overwrite it, because static initializers run in text order.
        try {
            Class.forName("com.geetest.sdk.GT3GeetestUtils");
            hasEnv = true;
        } catch (ClassNotFoundException e) {
            PGLog.d(e.toString());
            hasEnv = false;
        }
    }

    private static boolean hasEnv;

    public static JiYanObservable.Builder setParameters(JiYanObservable.Builder builder, Request request) throws IOException {
        if (!hasGeetestEnv()) {
            return builder;
        }
        // Only the first value of each query key is used, and keys are matched ignoring case;
        // "account" and "email" both set the account, so if both appear, the one iterated last
        // wins.
        Map<String, List<String>> queries = SdkInterceptor.queries(request);
        for (String key : queries.keySet()) {
            List<String> queryList = queries.get(key);
            if (queryList == null || queryList.isEmpty()) {
                continue;
            }
            String value = queryList.get(0);
            if (value == null) {
                continue;
            }
            // Keys other than the four listed are ignored.
            switch (key.toLowerCase()) {
                case "account":
                case "email":
                    builder.setAccount(value);
                    continue;
                case "nid":
                    builder.setNid(value);
                    continue;
                case "phone":
                    builder.setPhone(value);
                    continue;
            }
        }
        return builder;
    }

    public static JiYanObservable.Builder setParameters(JiYanObservable.Builder builder, String data) {
        if (!hasGeetestEnv()) {
            return builder;
        }
        // Values are turned into strings with toString, so a number 123 in the JSON becomes "123",
        // and keys holding null are skipped.
        JSONObject json = JSON.parseObject(data);
        for (String key : json.keySet()) {
            Object value = json.get(key);
            if (value == null) {
                continue;
            }
            switch (key.toLowerCase()) {
                case "account":
                case "email":
                    builder.setAccount(value.toString());
                    continue;
                case "nid":
                    builder.setNid(value.toString());
                    continue;
                case "phone":
                    builder.setPhone(value.toString());
                    continue;
            }
        }
        return builder;
    }

    public static boolean hasGeetestEnv() {
        return hasEnv;
    }
}

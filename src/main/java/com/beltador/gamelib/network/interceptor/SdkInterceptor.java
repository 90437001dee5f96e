/*
 * Shared base class for the SDK interceptors, with helpers to read request parameters, test the
 * HTTP method and build local responses. queries(Request) merges the URL query with a form-style
 * body into one multimap. textResponse creates replies that never touch the network; the
 * subclasses use it to report failures as ordinary 200 bodies.
 */
package com.beltador.gamelib.network.interceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public abstract class SdkInterceptor implements Interceptor {
    public static final int TRUNC_TO_EVEN = -2;
    public static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    public static final MediaType FORM_URLENCODED = MediaType.get("application/x-www-form-urlencoded");
    public static Map<String, List<String>> queries(String query) {
        Map<String, List<String>> map = new HashMap<>();
        // The query text is placed after a dummy URL so that HttpUrl can do the parsing; text it
        // cannot parse yields an empty map.
        HttpUrl httpUrl = HttpUrl.parse("http://localhost?" + query);
        if (httpUrl == null) {
            return map;
        }
        for (String name : httpUrl.queryParameterNames()) {
            // Repeated names keep all their values in order, so "a=1&a=2" maps a to [1, 2].
            map.put(name, httpUrl.queryParameterValues(name));
        }
        return map;
    }
    public static Map<String, List<String>> queries(Request request) throws IOException {
        Map<String, List<String>> map = queries(request.url().query());
        Buffer buffer = new Buffer();
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // The body is copied into a buffer and parsed as if it were a query string, so
            // form-encoded fields become parameters.
            requestBody.writeTo(buffer);
        }
        for (Map.Entry<String, List<String>> entry : queries(buffer.readUtf8()).entrySet()) {
            String key = entry.getKey();
            List<String> list = map.get(key);
            if (list == null) {
                map.put(key, entry.getValue());
            } else {
                // When a name is in both the URL and the body, the URL values come first; for
                // example, URL a=1 with body a=2 gives [1, 2] in an unmodifiable list.
                List<String> newList = new ArrayList<>(list);
                newList.addAll(entry.getValue());
                map.put(key, Collections.unmodifiableList(newList));
            }
        }
        return map;
    }
    public static boolean isGet(Request request) {
        return "GET".equals(request.method());
    }
    public static boolean isPost(Request request) {
        return "POST".equals(request.method());
    }
    public static Response textResponse(Request request, String data) {
        // The response is built locally with status 200, an empty message and the HTTP_2 protocol,
        // and it carries the original request.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_2)
                .message("")
                .code(200)
                .body(ResponseBody.create(data, TEXT))
                .build();
    }
}

/*
 * Sends one HTTP request per call on a shared OkHttpClient and hands the reply text to an
 * ICallback. init stores the default base URL, which sendHttpRequest uses when no host is given.
 * Failures while building the request, in transport and on non-2xx statuses all reach the callback
 * as JSON text from error.
 */
package com.dalmeto.cross.imp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.cross.api.ICallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes http requests for the game. The host defaults to the apiUrl of the init params; the params
 * (a JSON object) go into the query of a GET and the form body of a POST. The callback gets the
 * reply body unchanged, or {"ret":-1,"msg":..} when there is no reply or it is not a 2xx.
 */
public class CrossService {
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * volatile because init and requests may run on different threads; it is null until an init
     * finds a non-empty apiUrl, and a later init without one keeps the old value.
     */
    private volatile String mApiUrl;

    CrossService() {
    }

    public void init(String params) {
        JSONObject object = TextUtils.isEmpty(params) ? null : JSON.parseObject(params);
        if (object != null && !TextUtils.isEmpty(object.getString("apiUrl"))) {
            mApiUrl = object.getString("apiUrl");
        }
    }

    public void sendHttpRequest(String host, String path, String method, String params, ICallback<String> callback) {
        Request request;
        try {
            String base = TextUtils.isEmpty(host) ? mApiUrl : host;
            if (TextUtils.isEmpty(base)) {
                throw new IllegalStateException("no host given and no apiUrl from init");
            }
            HttpUrl.Builder url = HttpUrl.get(base).resolve(path).newBuilder();
            JSONObject fields = TextUtils.isEmpty(params) ? new JSONObject() : JSON.parseObject(params);
            Request.Builder builder = new Request.Builder();
            // POST in any letter case gets a form body; any other method, null included, goes out
            // as a GET with query parameters.
            if ("POST".equalsIgnoreCase(method)) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    // String.valueOf turns a nested object into its JSON text and a null value
                    // into "null".
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
                builder.post(form.build());
            } else {
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            request = builder.url(url.build()).build();
        } catch (Exception e) {
            // Build errors, such as no base, a malformed URL or unparsable params, answer at once
            // on the caller's thread, and nothing is sent.
            callback.callback(error(String.valueOf(e.getMessage())));
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.callback(error(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                callback.callback(response.isSuccessful() ? body : error("http " + response.code()));
            }
        });
    }

    private static String error(String msg) {
        JSONObject error = new JSONObject();
        error.put("ret", -1);
        error.put("msg", msg);
        return error.toJSONString();
    }
}

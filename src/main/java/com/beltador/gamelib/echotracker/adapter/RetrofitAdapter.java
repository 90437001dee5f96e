/*
 * Implements EchoTracker's NetworkAdapter on top of the OkHttp call factory of the shared Retrofit
 * client. startRequest converts the SDK request into an OkHttp request by appending query
 * parameters to the URL, copying headers and building a form body for POST. It then sends the
 * request asynchronously and maps the result onto the SDK callback. A request succeeds only with
 * HTTP 200 and a JSON body whose ret is 0. Every other outcome goes to onError, with -1 for
 * transport, parse and non-200 failures and with the server's ret and msg otherwise.
 */
package com.beltador.gamelib.echotracker.adapter;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.dalmeto.echotracker.adapter.network.Callback;
import com.dalmeto.echotracker.adapter.network.Method;
import com.dalmeto.echotracker.adapter.network.NetworkAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class RetrofitAdapter implements NetworkAdapter {

    /**
     * Error code passed to the callback for failures that carry no server ret value.
     */
    private static final int ERROR_CODE_INTERNAL = -1;
    private static final int STATUS_OK = 200;
    private static final int SUCCESS_RET = 0;


    private Request buildOkHttpRequest(com.dalmeto.echotracker.adapter.network.Request request) {
        String requestUrl = request.getUrl();

        // Stays the raw URL when there are no query parameters.
        String encodeUrl = requestUrl;

        Map<String, String> queryParameter = request.getQueryParameter();
        if (queryParameter != null && !queryParameter.isEmpty()) {
            // Uri.Builder encodes each key and value and appends them after any query already in
            // the URL, so a value "x y" is sent as x%20y.
            Uri.Builder uriBuilder = Uri.parse(request.getUrl()).buildUpon();
            for (Map.Entry<String, String> entry : queryParameter.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            encodeUrl = uriBuilder.toString();
        }

        // The logged URL includes the appended query parameters.
        PGLog.d("url = " + encodeUrl);
        Request.Builder builder = new Request.Builder();
        builder.url(encodeUrl);

        Map<String, String> headers = request.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader keeps earlier headers with the same name instead of replacing them.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // Methods other than GET and POST set no method, so OkHttp's builder default, GET,
        // applies.
        if (request.getMethod() == Method.GET) {
            builder.get();
        } else if (request.getMethod() == Method.POST) {
            // POST always sends a form-encoded body, which is empty when the request has no body
            // entries.
            FormBody.Builder formBuilder = new FormBody.Builder();
            Map<String, String> requestBody = request.getRequestBody();
            if (requestBody != null && !requestBody.isEmpty()) {
                for (Map.Entry<String, String> entry : requestBody.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
            }
            builder.post(formBuilder.build());
        }

        return builder.build();
    }

    @Override
    public void startRequest(com.dalmeto.echotracker.adapter.network.Request request, Callback callback) {
        Request okHttpRequest = buildOkHttpRequest(request);
        RetrofitClient.getRetrofit().callFactory().newCall(okHttpRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Covers transport failures such as timeouts or no connection; the exception
                // message becomes the error text and may be null.
                callback.onError(ERROR_CODE_INTERNAL, e.getMessage());
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                if (response.code() == STATUS_OK) {
                    try {
                        // The body can be read only once, and string() also closes it.
                        String responseBody = response.body().string();
                        JSONObject jsonObject = JSON.parseObject(responseBody);

                        // fastjson's getIntValue returns 0 when ret is missing, so a JSON object
                        // without ret counts as success.
                        int ret = jsonObject.getIntValue("ret");
                        String msg = jsonObject.getString("msg");
                        if (ret == SUCCESS_RET) {
                            com.dalmeto.echotracker.adapter.network.Response response1 = new com.dalmeto.echotracker.adapter.network.Response();
                            response1.setRawBody(responseBody);

                            Map<String, String> headers = new HashMap<>();
                            // OkHttp headers iterate as name/value pairs; for a repeated header
                            // name, the later value replaces the earlier one in this map.
                            for (Pair<? extends String, ? extends String> pair : response.headers()) {
                                headers.put(pair.getFirst(), pair.getSecond());
                            }
                            response1.setHeaders(headers);
                            callback.onSuccess(response1);
                        } else {
                            callback.onError(ret, msg);
                        }
                    } catch (Exception e) {
                        // Unreadable bodies, non-JSON text and an empty body (where parseObject
                        // yields null) all end here as a -1 error.
                        PGLog.e("onResponse", e);
                        callback.onError(ERROR_CODE_INTERNAL, e.getMessage());
                    }
                } else {
                    // Non-200 responses are closed here because their body is never read; the HTTP
                    // reason phrase becomes the error message.
                    response.close();
                    callback.onError(ERROR_CODE_INTERNAL, response.message());
                }
            }
        });
    }
}

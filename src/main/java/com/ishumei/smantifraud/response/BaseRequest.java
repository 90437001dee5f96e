package com.ishumei.smantifraud.response;

import com.ishumei.smantifraud.network.http.NetworkResponse;
import com.ishumei.smantifraud.network.http.Response;

import java.util.Map;

/**
 * A request to the device api: method, url, body and headers; its reply is parsed by the subclass and
 * handed to the listener or the error listener. cache holds the body for a resend (null = none).
 */
public abstract class BaseRequest<T> {
    protected final int method;
    protected final String url;
    protected final Map<String, String> headers;
    protected String cache;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;

    protected BaseRequest(int method, String url, String body, Map<String, String> headers,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.cache = body;
        this.headers = headers;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse networkResponse);

    /** Parses the reply and tells the listener of the result or the error. */
    public void deliver(NetworkResponse networkResponse) {
        Response<T> response = parseNetworkResponse(networkResponse);
        if (response.isSuccess()) {
            if (listener != null) listener.onResponse(response.result);
        } else if (errorListener != null) {
            errorListener.onErrorResponse(response.error);
        }
    }
}

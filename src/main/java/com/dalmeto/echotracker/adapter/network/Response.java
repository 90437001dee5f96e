package com.dalmeto.echotracker.adapter.network;

import java.util.Map;

/**
 * What a network adapter hands back on success: the raw body and the response headers.
 */
public class Response {
    private String rawBody;
    private Map<String, String> headers;

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}

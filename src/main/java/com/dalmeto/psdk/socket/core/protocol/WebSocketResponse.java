/*
 * Collects the websocket upgrade's status code, message and headers through setters and addHeader.
 * toString is the class's only way to read them back, so it serves for logging.
 */
package com.dalmeto.psdk.socket.core.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * The HTTP answer to the websocket upgrade: status code, message and headers.
 */
public class WebSocketResponse {

    private int code;
    private String message;
    /**
     * A HashMap, so adding a key again replaces its earlier value, keys compare case-sensitively,
     * and toString prints entries in no fixed order.
     */
    private final Map<String, String> headers = new HashMap<>();

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    @Override
    public String toString() {
        return "WebSocketResponse{code=" + code + ", message='" + message + "', headers=" + headers + '}';
    }
}

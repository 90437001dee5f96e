package com.ishumei.smantifraud.network.http;

/** A failed api call: the server's code, or a local one (-3 = unreadable reply). */
public class ApiError extends Exception {
    public final int code;

    public ApiError(int code) {
        super("api error " + code);
        this.code = code;
    }
}

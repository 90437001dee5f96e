package com.dalmeto.psdk.socket.api;

/**
 * Result of one request sent over the long connection: the whole response JSON on success, the
 * code and info of the response (or -1 and a reason) on failure.
 */
public interface Callback {

    void onSuccess(String response);

    void onError(String errorCode, String errorMsg);
}

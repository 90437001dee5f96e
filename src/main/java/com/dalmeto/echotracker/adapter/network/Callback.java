/*
 * Outcome of one adapter request: the Response on success, or an error code and message.
 */
package com.dalmeto.echotracker.adapter.network;

public interface Callback {

    void onSuccess(Response response);

    void onError(int errorCode, String errorMsg);
}

/*
 * Outcome of a sign-in: a result on success, otherwise a code and a message.
 */
package com.dalmeto.sdk.login.ps.api;

public interface PsnLoginCallback {
    void onSuccess(LoginResult loginResult);

    void onError(int errorCode, String errorMsg);
}

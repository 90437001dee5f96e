/*
 * Receives a TapTap login outcome: a result, a coded error, or user cancellation.
 */
package com.dalmeto.sdk.login.taptap.api;

public interface TapLoginCallback {
    void onSuccess(TapLoginResult tapLoginResult);

    void onError(int errorCode, String errorMsg);

    /**
     * 用户取消
     */
    void onCancel();
}

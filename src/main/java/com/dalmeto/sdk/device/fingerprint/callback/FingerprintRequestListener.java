/*
 * Callback for a fingerprint request that receives one of three outcomes: an error code with its
 * message, the parsed response data, or a timeout.
 */
package com.dalmeto.sdk.device.fingerprint.callback;

import com.dalmeto.sdk.device.fingerprint.model.FingerprintResponseData;

public interface FingerprintRequestListener {

    void onError(int code, String msg);

    void onSuccess(FingerprintResponseData result);

    void onTimeout();
}

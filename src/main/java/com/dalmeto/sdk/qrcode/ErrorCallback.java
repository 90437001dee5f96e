package com.dalmeto.sdk.qrcode;

/** Receives a failure of {@link QrScan} (camera not available, ...). */
public interface ErrorCallback {
    void onError(Throwable error);
}

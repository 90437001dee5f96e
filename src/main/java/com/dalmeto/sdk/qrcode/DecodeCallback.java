package com.dalmeto.sdk.qrcode;

import com.google.zxing.Result;

/** Receives a code read by {@link QrScan}. */
public interface DecodeCallback {
    void onDecoded(Result result);
}

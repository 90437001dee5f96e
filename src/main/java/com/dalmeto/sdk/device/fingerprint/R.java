package com.dalmeto.sdk.device.fingerprint;

public final class R {
    private R() {
    }
}

package com.dalmeto.sdk.device.info.api;

public final class R {

    private R() {
    }
}

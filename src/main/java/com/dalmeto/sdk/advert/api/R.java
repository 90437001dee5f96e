package com.dalmeto.sdk.advert.api;

public final class R {
    private R() {

    }
}

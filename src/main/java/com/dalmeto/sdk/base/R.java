package com.dalmeto.sdk.base;

public final class R {
    private R() {
    }
}

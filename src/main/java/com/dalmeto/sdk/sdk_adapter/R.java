package com.dalmeto.sdk.sdk_adapter;

public final class R {

    private R() {

    }

}

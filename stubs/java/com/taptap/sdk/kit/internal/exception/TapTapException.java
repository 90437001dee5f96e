package com.taptap.sdk.kit.internal.exception;

/** Stand-in for TapSDK 4's error type (tap-kit, not served). */
public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}

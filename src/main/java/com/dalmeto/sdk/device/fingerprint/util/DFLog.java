package com.dalmeto.sdk.device.fingerprint.util;

import android.util.Log;

/**
 * Log of the device fingerprint module, tag "DeviceFingerprint".
 */
public class DFLog {
    private static final String TAG = "DeviceFingerprint";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

package com.taptap.sdk.core;

import android.content.Context;

/** Stand-in for TapSDK 4's entry point (tap-core, not served): init keeps the options. */
public class TapTapSdk {
    private static TapTapSdkOptions sOptions;

    public static void init(Context context, TapTapSdkOptions options) {
        sOptions = options;
    }

    public static TapTapSdkOptions getOptions() {
        return sOptions;
    }
}

package com.dalmeto.permission.model;

/**
 * The device's SDK level and the app's target SDK, sent with a request's answer.
 */
public class OSInfo {
    private int androidOsSdkInt;
    private int androidTargetSdkVersion;

    public int getAndroidOsSdkInt() {
        return androidOsSdkInt;
    }

    public void setAndroidOsSdkInt(int androidOsSdkInt) {
        this.androidOsSdkInt = androidOsSdkInt;
    }

    public int getAndroidTargetSdkVersion() {
        return androidTargetSdkVersion;
    }

    public void setAndroidTargetSdkVersion(int androidTargetSdkVersion) {
        this.androidTargetSdkVersion = androidTargetSdkVersion;
    }
}

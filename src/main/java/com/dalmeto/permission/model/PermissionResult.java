package com.dalmeto.permission.model;

/**
 * The result of a check: ret (0 ok, -16 unsupported) and msg, response (1 granted, 0 not),
 * isRequested (1 if the SDK asked before), and the device's SDK level and the app's target SDK.
 */
public class PermissionResult {
    private int ret;
    private String msg;
    private int response;
    private int isRequested;
    private int androidOsSdkInt;
    private int androidTargetSdkVersion;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public int getIsRequested() {
        return isRequested;
    }

    public void setIsRequested(int isRequested) {
        this.isRequested = isRequested;
    }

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

package com.beltador.gamelib.model.bean.request;

import com.beltador.gamelib.model.bean.result.BaseResult;

/**
 * A permission compliance request from the game, sent back as its answer: the permission, the
 * rationale text to show, the transform policy (1 = closed), and whether it is granted with the
 * app's target SDK and the device's SDK level.
 */
public class Compliance extends BaseResult {
    private String permission;
    private String rationale;
    private int closeTransformPolicy;
    private boolean granted;
    private int androidTargetSdkVersion;
    private int androidOsSdkInt;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getRationale() {
        return rationale;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    public int getCloseTransformPolicy() {
        return closeTransformPolicy;
    }

    public void setCloseTransformPolicy(int closeTransformPolicy) {
        this.closeTransformPolicy = closeTransformPolicy;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public int getAndroidTargetSdkVersion() {
        return androidTargetSdkVersion;
    }

    public void setAndroidTargetSdkVersion(int androidTargetSdkVersion) {
        this.androidTargetSdkVersion = androidTargetSdkVersion;
    }

    public int getAndroidOsSdkInt() {
        return androidOsSdkInt;
    }

    public void setAndroidOsSdkInt(int androidOsSdkInt) {
        this.androidOsSdkInt = androidOsSdkInt;
    }
}

package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Aliyun EMAS push SDK (com.aliyun.ams:alicloud-android-push, not on Maven
 * Central): the result callback of its calls.
 */
public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}

package com.bilibili.bplus.followingshare;

/** Stand-in (Bilibili dynamic share SDK, not served). */
public interface DynamicShareListener {
    void onShareSuccess();

    void onShareFailed(int errorCode, String errorMessage);

    void onShareCancel();
}

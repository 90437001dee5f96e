package com.xingin.xhssharesdk.callback;

/** Stand-in (Xiaohongshu share SDK, not served). */
public interface XhsShareRegisterCallback {
    void onSuccess();

    void onError(int code, String errMessage, Exception e);
}

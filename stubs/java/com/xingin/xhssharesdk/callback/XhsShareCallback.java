package com.xingin.xhssharesdk.callback;

/** Stand-in (Xiaohongshu share SDK, not served). */
public interface XhsShareCallback {
    void onSuccess(String sessionId);

    void onError(String sessionId, int code, String message, Throwable throwable);

    void onError2(String sessionId, int code, int oldCode, String message, Throwable throwable);
}

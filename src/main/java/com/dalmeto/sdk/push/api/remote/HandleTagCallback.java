package com.dalmeto.sdk.push.api.remote;

/**
 * The error code here is a String, not an int as in the other callbacks.
 */
public interface HandleTagCallback {
    /**
     * 成功
     *
     * @param msg 任务信息
     */
    void onSuccess(String msg);

    /**
     * 失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(String code, String msg);

}

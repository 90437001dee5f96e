package com.dalmeto.sdk.oss.api;

/**
 * The upload callback method
 *
 * 上传回调接口
 */
public interface Callback {

    /**
     * Upload success
     * @param url
     */
    void onSuccess(String url);

    /**
     * Upload fails
     * @param errorCode error code
     *                  错误代码
     * @param errorMsg error message
     *                 错误描述
     * @param authCredential customize data
     *                       自定义数据
     */
    void onError(int errorCode, String errorMsg, String authCredential);
}

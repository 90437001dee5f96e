/*
 * Generic envelope for server responses. Fastjson maps the JSON keys code, info, request_id and
 * data onto ret, msg, requestId and data. Success depends only on the code.
 */
package com.dalmeto.sdk.device.fingerprint.model;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseResult<T> {

    /**
     * Only a code of 0 counts as success. If the code key is absent, ret keeps its default of 0,
     * so isSuccess returns true.
     */
    public static final int SUCCESS_CODE = 0;

    @JSONField(name = "code")
    private int ret;
    @JSONField(name = "info")
    private String msg;
    @JSONField(name = "request_id")
    private String requestId;
    /**
     * The subclass gives the payload its type; FingerprintResult binds it to
     * FingerprintResponseData.
     */
    @JSONField(name = "data")
    private T data;

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRet() {
        return ret;
    }

    public boolean isSuccess() {
        return ret == SUCCESS_CODE;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", requestId='" + requestId + '\'' +
                ", data=" + data +
                '}';
    }
}

package com.dalmeto.bffpay.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a BFF pay api: code 0 is success, info the text, data the payload.
 */
public class BaseResult<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("info")
    private String info;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

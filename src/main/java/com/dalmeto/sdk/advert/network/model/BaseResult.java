/*
 * Holds the report server's ret code and message, and tells success through isSuccess.
 */
package com.dalmeto.sdk.advert.network.model;

/**
 * Answer of the ad report server: ret 0 is success.
 */
public class BaseResult {
    /**
     * Starts at -1 so that a reply without ret counts as a failure.
     */
    private int ret = -1;
    private String msg;

    public boolean isSuccess() {
        return ret == 0;
    }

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

    @Override
    public String toString() {
        return "BaseResult{ret=" + ret + ", msg='" + msg + "'}";
    }
}

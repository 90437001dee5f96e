package com.dalmeto.ad.analytics.common.core.network;

/**
 * Answer of /ads/v1/bytedance/callback: ret 0 is success, and callback tells whether the purchase
 * is to be reported to the ad platform.
 */
public class PurchaseCallbackResult {
    private int ret = -1;
    private String msg;
    private boolean callback;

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

    public boolean isCallback() {
        return callback;
    }

    public void setCallback(boolean callback) {
        this.callback = callback;
    }
}

package com.dalmeto.sdk.device.info.remote;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Common head of a server reply: ret 0 is success, msg tells why not.
 */
public class BaseSvrResult {
    @JSONField(name = "ret")
    public int ret;

    @JSONField(name = "msg")
    public String msg;

    public boolean isSuccess() {
        return ret == 0;
    }
}

/*
 * Single vendor ALI. getCode returns the lower-case "ali", not the enum name.
 */
package com.dalmeto.sdk.push.api.remote;

/**
 * 推送厂商，code 为上报给服务端的值
 */
public enum RemoteVendor {
    ALI("ali");

    private final String code;

    RemoteVendor(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

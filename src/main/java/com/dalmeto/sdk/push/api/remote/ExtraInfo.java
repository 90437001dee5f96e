/*
 * Mutable holder returned by IRemotePush.getExtraInfo. Either field stays null until set. The
 * vendor's getCode gives the reported value.
 */
package com.dalmeto.sdk.push.api.remote;

/**
 * 推送通道信息：厂商与设备ID
 */
public class ExtraInfo {
    private String deviceId;
    private RemoteVendor vendor;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public RemoteVendor getVendor() {
        return vendor;
    }

    public void setVendor(RemoteVendor vendor) {
        this.vendor = vendor;
    }
}

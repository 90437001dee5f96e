/*
 * Data section of the fingerprint response, mapped by fastjson from the snake_case keys in each
 * annotation.
 */
package com.dalmeto.sdk.device.fingerprint.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FingerprintResponseData {

    @JSONField(name = "device_id")
    public String deviceId;
    @JSONField(name = "request_device_id")
    public String requestDeviceId;
    @JSONField(name = "server_first_install")
    public int serverFirstInstall;
    @JSONField(name = "server_doid")
    public String serverDoid;
}

package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The device's push registration, sent as JSON in the "device_push" field of login requests.
 */
public class DevicePush {
    @SerializedName("os")
    private String os;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("vendor_device_id")
    private String vendorDeviceId;

    public void setOs(String os) {
        this.os = os;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVendorDeviceId(String vendorDeviceId) {
        this.vendorDeviceId = vendorDeviceId;
    }
}

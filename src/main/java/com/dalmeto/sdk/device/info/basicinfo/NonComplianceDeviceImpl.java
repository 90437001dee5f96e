/*
 * Target used before ProviderManager is initialized. It inherits the forwarding methods but fixes
 * isEmulator to false and userAgent and osVersion to empty, so those three never query the system.
 */
package com.dalmeto.sdk.device.info.basicinfo;

/**
 * ***************************************************************
 * NonComplianceDeviceImpl
 * ***************************************************************
 */
public class NonComplianceDeviceImpl extends ComplianceDeviceImpl {

    @Override
    public boolean isEmulator() {
        return false;
    }

    @Override
    public String userAgent() {
        return "";
    }

    @Override
    public String osVersion() {
        return "";
    }
}

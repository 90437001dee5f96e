/*
 * Answers each Device query by forwarding to SystemUtils or RomUtils at call time, so nothing is
 * cached and repeated calls re-read the system. ComplianceHandler routes calls here once
 * ProviderManager is initialized. NonComplianceDeviceImpl inherits every method it does not
 * override from this class.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.android.echotracker.util.RomUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.entity.Device;

/**
 * ***************************************************************
 * ComplianceDeviceImpl
 * ***************************************************************
 */
public class ComplianceDeviceImpl implements Device {
    @Override
    public String os() {
        // Constant rather than queried, so it is the same before and after initialization.
        return "android";
    }

    @Override
    public String brand() {
        return SystemUtils.Device.brand();
    }

    @Override
    public String model() {
        return SystemUtils.Device.model();
    }

    @Override
    public String systemVersion() {
        return SystemUtils.Device.systemVersion();
    }

    @Override
    public boolean isEmulator() {
        return SystemUtils.Device.isEmulator();
    }

    @Override
    public String userAgent() {
        return SystemUtils.Device.userAgent();
    }

    @Override
    public String osVersion() {
        // Taken from the ROM detected by RomUtils, not from SystemUtils as systemVersion() is.
        return RomUtils.getRom().version;
    }

    @Override
    public String systemLanguage() {
        return SystemUtils.Device.systemLang();
    }

    @Override
    public int utcTimeZone() {
        return SystemUtils.getUtcTimeZone();
    }

    @Override
    public long utcTimeMillis() {
        return SystemUtils.getUtcTimeMillis();
    }
}

/*
 * Answers each Network query live from SystemUtils.Net, with no caching, so every call re-reads
 * the current connection. BasicInfoImpl.getNetwork wraps it in a proxy that routes here only after
 * ProviderManager is initialized. NonComplianceNetworkImpl implements the same methods with fixed
 * values.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.entity.Network;

/**
 * ***************************************************************
 * ComplianceNetworkImpl
 * ***************************************************************
 */
public class ComplianceNetworkImpl implements Network {
    @Override
    public String getMacAddress() {
        // Each getter is an independent query, so values read in sequence can come from different
        // moments.
        return SystemUtils.Net.getMacAddress();
    }

    @Override
    public int getWifiRssi() {
        return SystemUtils.Net.wifiRssi();
    }

    @Override
    public int getDbm() {
        return SystemUtils.Net.getDbm();
    }

    @Override
    public String getXg() {
        return SystemUtils.Net.xg();
    }

    @Override
    public String getDns() {
        return SystemUtils.Net.dns();
    }

    @Override
    public String getType() {
        return SystemUtils.Net.networkType();
    }

    @Override
    public int getStatus() {
        return SystemUtils.Net.networkStatus();
    }

    @Override
    public String getSimOperatorName() {
        return SystemUtils.Net.simOperator();
    }

    @Override
    public int getProxy() {
        return SystemUtils.Net.proxy();
    }

    @Override
    public String getIpv4() {
        return SystemUtils.Net.getIpv4();
    }

    @Override
    public String getIpv6() {
        return SystemUtils.Net.getIpv6();
    }
}

/*
 * Fixed network values that the Network proxy returns before ProviderManager is initialized;
 * nothing is queried. Strings come back empty and the two signal readings come back 0.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.sdk.device.info.api.entity.Network;

/**
 * ***************************************************************
 * NonComplianceNetworkImpl
 * ***************************************************************
 */
public class NonComplianceNetworkImpl implements Network {
    @Override
    public String getMacAddress() {
        return "";
    }

    @Override
    public int getWifiRssi() {
        return 0;
    }

    @Override
    public int getDbm() {
        return 0;
    }

    @Override
    public String getXg() {
        return "";
    }

    @Override
    public String getDns() {
        return "";
    }

    @Override
    public String getType() {
        return "";
    }

    @Override
    public int getStatus() {
        // getStatus and getProxy return -1 rather than 0, so callers comparing against the live
        // values must handle -1 too.
        return -1;
    }

    @Override
    public String getSimOperatorName() {
        return "";
    }

    @Override
    public int getProxy() {
        return -1;
    }

    @Override
    public String getIpv4() {
        return "";
    }

    @Override
    public String getIpv6() {
        return "";
    }
}

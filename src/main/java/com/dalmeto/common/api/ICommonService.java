package com.dalmeto.common.api;

import com.dalmeto.sdk.core.service.XService;

/**
 * Common back-end facts of the device.
 */
public interface ICommonService extends XService {

    /**
     * @return the location of the device's IP as last fetched
     */
    IPLocation getCachedIPLocation();

    interface IPLocation {
        String getCountryIsoCode();
    }
}

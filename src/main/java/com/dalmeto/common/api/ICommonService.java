package com.dalmeto.common.api;

/**
 * Common back-end facts of the device.
 */
public interface ICommonService {

    /**
     * @return the location of the device's IP as last fetched
     */
    IPLocation getCachedIPLocation();

    interface IPLocation {
        String getCountryIsoCode();
    }
}

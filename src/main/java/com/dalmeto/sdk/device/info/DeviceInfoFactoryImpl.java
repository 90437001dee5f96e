/*
 * Returns a new DeviceInfoImpl on every create call, so any caching is left to the caller.
 */
package com.dalmeto.sdk.device.info;

import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfoFactory;

public class DeviceInfoFactoryImpl implements IDeviceInfoFactory {
    @Override
    public IDeviceInfo create() {
        return new DeviceInfoImpl();
    }
}

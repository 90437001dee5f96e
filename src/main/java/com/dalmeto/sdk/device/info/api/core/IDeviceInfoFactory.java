/*
 * Service type that DeviceManager looks up to obtain the factory for its IDeviceInfo.
 */
package com.dalmeto.sdk.device.info.api.core;

import com.dalmeto.sdk.core.service.XService;

public interface IDeviceInfoFactory extends XService {
    IDeviceInfo create();
}

/*
 * Lazily builds one process-wide IDeviceInfo. It asks the registered IDeviceInfoFactory service to
 * create it and falls back to DefaultDeviceInfoImpl if the factory returns null.
 */
package com.dalmeto.sdk.device.info.api;

import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfoFactory;

public class DeviceManager {
    private static IDeviceInfo sDeviceInfo;

    public static IDeviceInfo getDeviceInfo() {
        if (sDeviceInfo == null) {
            synchronized (DeviceManager.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating and storing an instance.
                if (sDeviceInfo == null) {
                    sDeviceInfo = XServiceManager.getService(IDeviceInfoFactory.class).create();
                    if (sDeviceInfo == null) {
                        sDeviceInfo = new DefaultDeviceInfoImpl();
                    }
                }
            }
        }
        return sDeviceInfo;
    }
}

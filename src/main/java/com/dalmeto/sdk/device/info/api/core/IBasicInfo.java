/*
 * Groups the device, network, display, disk, memory and CPU views that getBasicInfo returns;
 * DefaultDeviceInfoImpl returns null instead of an instance.
 */
package com.dalmeto.sdk.device.info.api.core;

import com.dalmeto.sdk.device.info.api.entity.Cpu;
import com.dalmeto.sdk.device.info.api.entity.Device;
import com.dalmeto.sdk.device.info.api.entity.Disk;
import com.dalmeto.sdk.device.info.api.entity.Display;
import com.dalmeto.sdk.device.info.api.entity.Memory;
import com.dalmeto.sdk.device.info.api.entity.Network;

public interface IBasicInfo {
    Device getDevice();

    Network getNetwork();

    Display getDisplay();

    Disk getDisk();

    Memory getMemory();

    Cpu getCpu();
}

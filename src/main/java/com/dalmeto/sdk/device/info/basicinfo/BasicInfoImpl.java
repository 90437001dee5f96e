/*
 * Builds the device entities behind IBasicInfo. Device and Network are returned as dynamic proxies
 * over two implementations, and ComplianceHandler picks the target on every method call according
 * to whether ProviderManager has been initialized. Cpu, Display and Disk are filled from
 * SystemUtils and DeviceUtils when the getter runs, so they are point-in-time copies. Memory is a
 * MemoryImpl that reads live values on each call. No state is kept between calls.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.core.IBasicInfo;
import com.dalmeto.sdk.device.info.api.entity.Cpu;
import com.dalmeto.sdk.device.info.api.entity.Device;
import com.dalmeto.sdk.device.info.api.entity.Disk;
import com.dalmeto.sdk.device.info.api.entity.Display;
import com.dalmeto.sdk.device.info.api.entity.Memory;
import com.dalmeto.sdk.device.info.api.entity.Network;
import com.dalmeto.sdk.device.info.util.DeviceUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * ***************************************************************
 * BasicInfoImpl
 * ***************************************************************
 */
public class BasicInfoImpl implements IBasicInfo {
    @Override
    public Device getDevice() {
        // Each call builds fresh targets and a fresh proxy. Because the handler checks the flag
        // per method call, a proxy obtained before ProviderManager.initialize() starts answering
        // from ComplianceDeviceImpl afterwards.
        InvocationHandler handler = new ComplianceHandler(new ComplianceDeviceImpl(), new NonComplianceDeviceImpl());
        return (Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[]{Device.class}, handler);
    }

    @Override
    public Cpu getCpu() {
        Cpu cpu = new Cpu();
        cpu.setCoreCount(SystemUtils.Cpu.getCpuCount());
        cpu.setFrequency(SystemUtils.Cpu.getCpuFreq());
        cpu.setFrequencyFormat(SystemUtils.Cpu.getCpuFreqFormat());
        cpu.setHardware(SystemUtils.Cpu.cpuHardware());
        cpu.setFamilyName(SystemUtils.Cpu.getCpuFamilyName());
        return cpu;
    }

    @Override
    public Network getNetwork() {
        InvocationHandler handler = new ComplianceHandler(new ComplianceNetworkImpl(), new NonComplianceNetworkImpl());
        return (Network) Proxy.newProxyInstance(Network.class.getClassLoader(), new Class[]{Network.class}, handler);
    }

    @Override
    public Memory getMemory() {
        // Unlike the entities above, nothing is read here; values are fetched only when its
        // getters run.
        return new MemoryImpl();
    }

    @Override
    public Display getDisplay() {
        Display display = new Display();
        display.setWidth(SystemUtils.Display.width());
        display.setHeight(SystemUtils.Display.height());
        display.setDensityDpi(SystemUtils.Display.densityDpi());
        display.setBrightness(DeviceUtils.brightness());
        return display;
    }

    @Override
    public Disk getDisk() {
        Disk disk = new Disk();
        disk.setTotalSize(SystemUtils.Disk.diskSize());
        disk.setResidualSize(SystemUtils.Disk.diskFreeSize());
        return disk;
    }
}

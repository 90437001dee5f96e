/*
 * Reads memory figures from SystemUtils.Memory on every getter call. The object that
 * BasicInfoImpl.getMemory returns therefore tracks current usage rather than a snapshot. It is not
 * gated by ComplianceHandler.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.entity.Memory;

/**
 * ***************************************************************
 * MemoryImpl
 * ***************************************************************
 */
public class MemoryImpl implements Memory {
    @Override
    public long getAppMemory() {
        return SystemUtils.Memory.appMem();
    }

    @Override
    public long getTotalMemory() {
        return SystemUtils.Memory.totalMem();
    }

    @Override
    public long getAvailableMemory() {
        return SystemUtils.Memory.availableMem();
    }
}

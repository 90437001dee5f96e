/*
 * Contract for reading typed ids by IdType, registering and removing callbacks for them,
 * initialising, and reaching the underlying provider.
 */
package com.dalmeto.sdk.device.info.api.core;

import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;

public interface IDeviceInfo {
    IBasicInfo getBasicInfo();

    //根据type获取id
    <T> T getIdByType(IdType idType);

    //注册Id获取器
    void register(IdType idType, IdAcquirer acquirer);

    // 注销获取器
    void unregister(IdType idType, IdAcquirer acquirer);

    // 初始化获取器
    void initialize();

    /**
     * Gives direct access to the provider behind an IdType, including its setValue and hasEnv.
     */
    IProvider<?> getProviderByType(IdType type);
}

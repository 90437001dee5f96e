/*
 * Forwards every id operation (lookup, registration, initialisation and provider lookup) to the
 * ProviderManager singleton, so all instances of this class share one provider state. Only basic
 * info is per instance: each call builds a fresh BasicInfoImpl.
 */
package com.dalmeto.sdk.device.info;

import com.dalmeto.sdk.device.info.api.core.IBasicInfo;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.core.IdAcquirer;
import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.basicinfo.BasicInfoImpl;
import com.dalmeto.sdk.device.info.provider.ProviderManager;

public class DeviceInfoImpl implements IDeviceInfo {

    @Override
    public IBasicInfo getBasicInfo() {
        // Each call builds a new object, so two calls return distinct instances.
        return new BasicInfoImpl();
    }

    @Override
    public <T> T getIdByType(IdType idType) {
        // T is inferred at the call site with no check, so asking for the wrong type fails only
        // where the returned value is used.
        return ProviderManager.getInstance().getIdByType(idType);
    }

    @Override
    public void register(IdType idType, IdAcquirer acquirer) {
        ProviderManager.getInstance().register(idType, acquirer);
    }

    @Override
    public void unregister(IdType idType, IdAcquirer acquirer) {
        ProviderManager.getInstance().unregister(idType, acquirer);
    }

    @Override
    public void initialize() {
        ProviderManager.getInstance().initialize();
    }

    @Override
    public IProvider<?> getProviderByType(IdType type) {
        return ProviderManager.getInstance().getProviderByType(type);
    }
}

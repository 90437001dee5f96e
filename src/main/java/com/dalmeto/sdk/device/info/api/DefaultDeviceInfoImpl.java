/*
 * Fallback IDeviceInfo with no real data. Registration and initialisation do nothing, and basic
 * info is null. Every id lookup goes through a throwaway provider that returns an empty value of
 * the IdType's declared class. DeviceManager installs it when the factory yields null.
 */
package com.dalmeto.sdk.device.info.api;

import com.dalmeto.sdk.device.info.api.core.IBasicInfo;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.core.IdAcquirer;
import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.api.provider.IdType;

public class DefaultDeviceInfoImpl implements IDeviceInfo {
    @Override
    public IBasicInfo getBasicInfo() {
        return null;
    }

    @Override
    public <T> T getIdByType(IdType idType) {
        // The cast is unchecked, and the value's class follows the IdType. For example, SEQ_ID
        // gives Integer 0, PACK_TIME gives Long 0 and DEVICE_ID gives "".
        return (T) this.getProviderByType(idType).getValue();
    }

    @Override
    public void register(IdType idType, IdAcquirer acquirer) {

    }

    @Override
    public void unregister(IdType idType, IdAcquirer acquirer) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public IProvider<?> getProviderByType(IdType type) {
        // Builds a new anonymous provider per call. It reports false from hasEnv and ignores
        // setValue, so nothing stored through it survives.
        return new IProvider<Object>() {

            @Override
            public boolean hasEnv() {
                return false;
            }

            @Override
            public void initialize() {
            }

            @Override
            public Object getValue() {
                return defaultValue(type);
            }

            @Override
            public void setValue(Object value) {

            }
        };
    }

    /**
     * Maps the declared return type to an empty value: "" for String, 0L for Long, 0 for Integer
     * and a plain Object for any other class.
     */
    private static Object defaultValue(IdType type) {
        if (type.getReturnType() == String.class) {
            return "";
        } else if (type.getReturnType() == Long.class) {
            return 0L;
        } else if (type.getReturnType() == Integer.class) {
            return 0;
        }
        return new Object();
    }
}

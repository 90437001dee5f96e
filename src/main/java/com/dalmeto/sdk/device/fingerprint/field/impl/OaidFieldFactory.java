/*
 * Supplies the OAID field under the tag "oaid". Both the value and the availability check come
 * from the shared device-info provider for IdType.OAID.
 */
package com.dalmeto.sdk.device.fingerprint.field.impl;

import com.dalmeto.sdk.device.fingerprint.field.FieldFactory;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

public class OaidFieldFactory implements FieldFactory<String> {

    @Override
    public String getIdImmediately() {
        // Reads the value at call time; the cast throws ClassCastException if the stored value is
        // not a String.
        return (String) DeviceManager.getDeviceInfo().getIdByType(IdType.OAID);
    }

    @Override
    public boolean isIntegrated() {
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.OAID).hasEnv();
    }

    @Override
    public String tag() {
        return "oaid";
    }
}

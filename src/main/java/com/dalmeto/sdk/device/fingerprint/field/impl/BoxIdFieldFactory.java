/*
 * Supplies the box ID field under the tag "boxid". Both the value and the availability check come
 * from the shared device-info provider for IdType.BOX_ID.
 */
package com.dalmeto.sdk.device.fingerprint.field.impl;

import com.dalmeto.sdk.device.fingerprint.field.FieldFactory;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

public class BoxIdFieldFactory implements FieldFactory<String> {

    @Override
    public String getIdImmediately() {
        // Reads the value at call time; the cast throws ClassCastException if the stored value is
        // not a String.
        return (String) DeviceManager.getDeviceInfo().getIdByType(IdType.BOX_ID);
    }

    @Override
    public boolean isIntegrated() {
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.BOX_ID).hasEnv();
    }

    @Override
    public String tag() {
        return "boxid";
    }
}

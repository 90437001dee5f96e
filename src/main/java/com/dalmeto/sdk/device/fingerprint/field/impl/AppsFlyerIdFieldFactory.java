/*
 * Supplies the AppsFlyer ID field under the tag "afid". Both the value and the availability check
 * come from the shared device-info provider for IdType.APPSFLYER_ID.
 */
package com.dalmeto.sdk.device.fingerprint.field.impl;

import com.dalmeto.sdk.device.fingerprint.field.FieldFactory;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

public class AppsFlyerIdFieldFactory implements FieldFactory<String> {

    @Override
    public String getIdImmediately() {
        // Reads the value at call time; the cast throws ClassCastException if the stored value is
        // not a String.
        return (String) DeviceManager.getDeviceInfo().getIdByType(IdType.APPSFLYER_ID);
    }

    @Override
    public boolean isIntegrated() {
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.APPSFLYER_ID).hasEnv();
    }

    @Override
    public String tag() {
        return "afid";
    }
}

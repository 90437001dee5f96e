/*
 * Supplies the push token as a log field. get() forwards to getPushToken(), which returns the
 * device-info lookup for PUSH_ID.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * Push Token
 */
@Deprecated
public class PushIdProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getPushToken();
    }

    public static String getPushToken() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.PUSH_ID);
    }
}

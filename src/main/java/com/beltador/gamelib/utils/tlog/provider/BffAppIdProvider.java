/*
 * Supplies the BFF app id as a log field. Both get() and the static getId() return the device-info
 * lookup for BFF_APP_ID.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：BFF API -> APP id
 */
@Deprecated
public class BffAppIdProvider extends FieldProvider.Provider<String> {
    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.BFF_APP_ID);
    }
}

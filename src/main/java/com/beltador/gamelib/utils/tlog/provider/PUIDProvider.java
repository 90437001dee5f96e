/*
 * Supplies the PUID as a log field. get() forwards to getId(), which returns the device-info
 * lookup for PUID.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * PUID
 */
@Deprecated
public class PUIDProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.PUID);
    }

    /**
     * The body is empty, so calling it changes nothing.
     */
    public static void init() {
    }
}

/*
 * Supplies the device fingerprint as a log field. get() forwards to the static getId(), which
 * returns the device-info lookup for DOID.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * 设备指纹
 */
@Deprecated
public class DoidProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getId();
    }

    public static String getId(){
        return DeviceManager.getDeviceInfo().getIdByType(IdType.DOID);
    }
}

/*
 * Supplies the advertising id for log records. get() and the static getAid() both return the
 * device-info lookup for AD_ID, so either can be called.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：广告id
 */
@Deprecated
public class AidProvider extends FieldProvider.Provider<String> {
    @Override
    public String get() {
        return getAid();
    }

    public static String getAid(){
        return DeviceManager.getDeviceInfo().getIdByType(IdType.AD_ID);
    }
}

/*
 * Supplies the sub-platform number as an Integer log field through the SUB_PLAT_ID device-info
 * lookup. getId() runs under the class lock.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.content.Context;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：架构平台号
 */
@Deprecated
public class SubPlatIdProvider extends FieldProvider.Provider<Integer> {

    @Override
    public Integer get() {
        return getId();
    }

    public synchronized static Integer getId(){
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SUB_PLAT_ID);
    }

    /**
     * Returns the same SUB_PLAT_ID lookup as getId(), but as a primitive int and without taking
     * the class lock.
     */
    public static int readSubPlatId(Context context) {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SUB_PLAT_ID);
    }
}

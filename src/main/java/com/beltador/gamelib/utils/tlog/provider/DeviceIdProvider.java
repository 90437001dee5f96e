/*
 * Supplies the device id as a log field through the DEVICE_ID device-info lookup, and
 * TlogPersistent uses it to fill its first-install device id. init() asks that id type's provider
 * to initialize.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：虚拟id
 */
@Deprecated
public class DeviceIdProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.DEVICE_ID);
    }

    /**
     * Synchronized on the class, so two threads cannot run the provider initialization at once.
     */
    @Since("1.9.9")
    public synchronized static void init(){
        DeviceManager.getDeviceInfo().getProviderByType(IdType.DEVICE_ID).initialize();
    }

}

/*
 * Exposes the AppsFlyer id from the device-info manager as a log field. get() and getUid() return
 * the same APPSFLYER_ID lookup, and hasEnv() asks that id type's provider whether its environment
 * is present.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：AF uid
 */
@Deprecated
public class AFUidProvider extends FieldProvider.Provider<String>{
    @Override
    public String get() {
        return getUid();
    }

    public static String getUid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.APPSFLYER_ID);
    }

    @Since("1.9.9")
    public static boolean hasEnv() {
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.APPSFLYER_ID).hasEnv();
    }

    /**
     * The body is empty, so calling it leaves the AppsFlyer lookup unchanged.
     */
    @Since("1.9.9")
    public static void init(){
    }
}

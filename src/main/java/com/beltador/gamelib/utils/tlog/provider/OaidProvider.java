/*
 * Supplies the OAID as a log field through the device-info lookup for OAID. It also offers a
 * static validity check and a provider environment check.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：oaid
 */
@Deprecated
public class OaidProvider extends FieldProvider.Provider<String> {

    /**
     * Static entry point that delegates to the base provider's isEffectiveId, so OAID values
     * follow the same rule as every other id field.
     */
    public static boolean isEffectiveId(String id) {
        return FieldProvider.Provider.isEffectiveId(id);
    }

    @Override
    public String get() {
        return getOaid();
    }

    public static String getOaid() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.OAID);
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void init() {}

    @Since("1.9.9")
    public static boolean hasEnv(){
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.OAID).hasEnv();
    }

}

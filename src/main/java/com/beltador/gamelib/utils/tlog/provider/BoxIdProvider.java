/*
 * Supplies the box id as a log field through the chain get() -> getId() -> getIdImmediately(),
 * which ends in the BOX_ID device-info lookup. It also has a provider environment check and a
 * prefix test on keys.
 */
package com.beltador.gamelib.utils.tlog.provider;

import android.text.TextUtils;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：虚拟id
 */
@Deprecated
public class BoxIdProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return getIdImmediately();
    }

    @Since("1.9.9")
    public static String getIdImmediately(){
        return DeviceManager.getDeviceInfo().getIdByType(IdType.BOX_ID);
    }

    public static boolean hasEnv(){
        return DeviceManager.getDeviceInfo().getProviderByType(IdType.BOX_ID).hasEnv();
    }

    /**
     * Returns true only for a non-empty key whose first character is 'b' or 'B'. For example,
     * "B12" passes, while "a12", "" and null fail. The empty check also keeps charAt(0) from
     * running on an empty key.
     */
    public static boolean isBoxId(String key) {
        return !TextUtils.isEmpty(key) && (key.charAt(0) == 'b' || key.charAt(0) == 'B');
    }

    @Since("1.9.9")
    public static void init(){
    }
}

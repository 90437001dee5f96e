/*
 * Supplies the per-login session id as a log field. get() forwards to the static getId(), which
 * returns the SESSION_ID lookup.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：用户每次登入登出id
 */
@Deprecated
public class SessionIdProvider extends FieldProvider.Provider<String> {
    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SESSION_ID);
    }
}

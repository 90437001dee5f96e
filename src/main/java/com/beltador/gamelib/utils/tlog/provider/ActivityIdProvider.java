/*
 * Supplies the activity id as a log field. The instance get() forwards to the static getId(),
 * which reads ACTIVITY_ID from the shared device-info object on every call.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * activity id
 * @Since 2.0.3
 */
@Deprecated
@Since("2.0.3")
public class ActivityIdProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.ACTIVITY_ID);
    }
}

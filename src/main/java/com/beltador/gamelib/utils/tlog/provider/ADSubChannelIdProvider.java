/*
 * Supplies the ad sub-channel id as a log field: the instance get() and the static getId() both
 * return the device-info lookup for AD_SUB_CHANNEL_ID.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：广告子渠道id
 */
@Deprecated
public class ADSubChannelIdProvider extends FieldProvider.Provider<String> {
    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.AD_SUB_CHANNEL_ID);
    }
}

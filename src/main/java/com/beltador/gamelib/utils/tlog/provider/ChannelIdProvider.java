/*
 * Supplies the channel id as a log field. The static getId() holds the class lock while it reads
 * CHANNEL_ID from the device-info object, and get() forwards to it.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：频道id
 */
@Deprecated
public class ChannelIdProvider extends FieldProvider.Provider<String> {
    @Override
    public String get() {
        return getId();
    }

    public synchronized static String getId(){
        return DeviceManager.getDeviceInfo().getIdByType(IdType.CHANNEL_ID);
    }

}

/*
 * Supplies the event sequence number as an Integer log field. getId() returns the SEQ_ID lookup as
 * a primitive int, and get() boxes it back into an Integer.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：事件序号
 * @Since 2.0.7
 */
@Deprecated
@Since("2.0.7")
public class SeqId extends FieldProvider.Provider<Integer> {
    @Override
    public Integer get() {
        return getId();
    }

    public static int getId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.SEQ_ID);
    }
}

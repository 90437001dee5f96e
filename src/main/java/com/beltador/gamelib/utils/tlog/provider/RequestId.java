/*
 * Supplies request ids for log records. get() returns newId(), which is the device-info lookup for
 * REQUEST_ID. getFirstActiveEventRequestId() reads a separate FIRST_ACTIVE_REQUEST_ID value.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * @Description：请求id
 */
@Deprecated
public class RequestId extends FieldProvider.Provider<String> {
    @Override
    public String get() {
        return newId();
    }

    public static String getFirstActiveEventRequestId() {
        return DeviceManager.getDeviceInfo().getIdByType(IdType.FIRST_ACTIVE_REQUEST_ID);
    }

    public static String newId(){
        return DeviceManager.getDeviceInfo().getIdByType(IdType.REQUEST_ID);
    }
}

package com.dalmeto.sdk.device.fingerprint.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;

/**
 * Nested device-ID block of the request, read at construction. The OAID, GAID, AppsFlyer and
 * Firebase IDs come from the device-info provider, and the OS and Android ID come from
 * SystemUtils.Device.
 */
public class Information {

    /**
     * The OS value is set by its field initializer before the constructor body runs.
     */
    @JSONField(name = "os")
    public String os = SystemUtils.Device.os();
    @JSONField(name = "oaid")
    public String oaid;
    @JSONField(name = "android_id")
    public String androidId;
    @JSONField(name = "gaid")
    public String gaid;
    @JSONField(name = "afid")
    public String afid;
    @JSONField(name = "firebaseid")
    public String firebaseId;

    public Information() {
        IDeviceInfo deviceInfo = DeviceManager.getDeviceInfo();
        // Each cast needs the provider value to be a String or null, and a null value is kept as
        // null.
        oaid = (String) deviceInfo.getIdByType(IdType.OAID);
        androidId = SystemUtils.Device.androidId();
        gaid = (String) deviceInfo.getIdByType(IdType.GAID);
        afid = (String) deviceInfo.getIdByType(IdType.APPSFLYER_ID);
        firebaseId = (String) deviceInfo.getIdByType(IdType.FIREBASE_ID);
    }
}

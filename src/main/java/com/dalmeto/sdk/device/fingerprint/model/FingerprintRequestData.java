/*
 * Request body for the fingerprint call, filled in at construction from several sources. These are
 * the device-info provider, the app package name and the channel, plus a nested Information block
 * of further IDs. Fastjson maps each field to the server's snake_case key named in its annotation.
 */
package com.dalmeto.sdk.device.fingerprint.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalmeto.sdk.device.fingerprint.util.Utils;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.util.Apps;

public class FingerprintRequestData {

    @JSONField(name = "client_id")
    public int clientId;
    @JSONField(name = "package_name")
    public String packageName;
    @JSONField(name = "device_id")
    public String deviceId;
    @JSONField(name = "platid")
    public int platId;
    @JSONField(name = "first_ins_boxid")
    public String firstInsBoxId;
    @JSONField(name = "box_id")
    public String boxId;
    @JSONField(name = "doid")
    public String doid;
    /**
     * This field is set before the constructor body runs, so its IDs are read just before the ones
     * below.
     */
    @JSONField(name = "information")
    public Information information = new Information();

    /**
     * The device ID comes from the caller, not from the provider.
     */
    public FingerprintRequestData(String deviceId) {
        this.deviceId = deviceId;

        IDeviceInfo deviceInfo = DeviceManager.getDeviceInfo();
        // The Object value is cast and unboxed, so this throws NullPointerException if APP_ID is
        // null and ClassCastException if it is not an Integer.
        clientId = (int) deviceInfo.getIdByType(IdType.APP_ID);
        packageName = Apps.getPackageName();
        platId = Utils.getChannelInt();
        firstInsBoxId = (String) deviceInfo.getIdByType(IdType.FIRST_INS_BOX_ID);
        boxId = (String) deviceInfo.getIdByType(IdType.BOX_ID);
        doid = (String) deviceInfo.getIdByType(IdType.DOID);
    }
}

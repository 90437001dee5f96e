/*
 * Produces a stable device id that is persisted through XPref and reused across launches.
 * onInitialize prefers the persisted value; otherwise it derives an id from other providers' ids,
 * persists it and dispatches it as DEVICE_ID. getValue can serve the persisted value before
 * initialization. setValue accepts an external id only when nothing effective is persisted yet.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.persis.XPref;

@LazyLoad(autoInit = false)
public class DeviceIdProvider extends AbsProvider<String> {

    /**
     * Null until it is resolved from the cache, by initialization or by setValue; volatile for
     * reads from other threads.
     */
    private volatile String deviceId;

    @Override
    public String getValue() {
        if (deviceId != null){
            //deviceId is not null
            return deviceId;
        }

        String cachedSHAId = XPref.getDeviceId();
        // An ineffective cached id is ignored, so getValue returns null until onInitialize or
        // setValue supplies an id.
        if (Utils.isEffectiveId(cachedSHAId)) {
            //cachedSHAId is effective
            deviceId = cachedSHAId;
        }
        return deviceId;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        if (deviceId == null) {

            String cachedSHAId = XPref.getDeviceId();
            if (Utils.isEffectiveId(cachedSHAId)) {
                DLog.d("DeviceIdProvider getId from cache: " + cachedSHAId);
            } else {
                cachedSHAId = getNotCachedId();
                // The derived id is written back so that later launches take the cache branch.
                XPref.setDeviceId(cachedSHAId);
            }

            DLog.d("init deviceId: " + cachedSHAId);
            deviceId = cachedSHAId;
            ProviderManager.getInstance().dispatchId(IdType.DEVICE_ID, deviceId);
        }
    }

    @Override
    public void setValue(Object obj) {
        super.setValue(obj);

        // A persisted effective id wins, and in that case setValue changes nothing.
        String cachedSHAId = XPref.getDeviceId();
        if (Utils.isEffectiveId(cachedSHAId)) {
            return;
        }

        if (obj == null) {
            return;
        }

        String value = obj.toString();
        if (Utils.isEffectiveId(value)) {
            deviceId = value;
            XPref.setDeviceId(deviceId);
        }
    }

    /**
     * Walks a fallback chain: overseas it tries ANDROID_ID, then GAID, then PUID; otherwise OAID,
     * then ANDROID_ID, then PUID. For example, in the domestic branch with an ineffective OAID and
     * an effective ANDROID_ID, the Android ID is returned. PUID is returned without an
     * effectiveness check.
     */
    public String getNotCachedId() {

        String deviceId;
        if (Utils.isOversea()) {
            // android_id
            deviceId = (String) ProviderManager.getInstance().getIdByType(IdType.ANDROID_ID);
            if (!Utils.isEffectiveId(deviceId)) {
                // gaid
                deviceId = (String) ProviderManager.getInstance().getIdByType(IdType.GAID);
                if (!Utils.isEffectiveId(deviceId)) {
                    // puid
                    deviceId = (String) ProviderManager.getInstance().getIdByType(IdType.PUID);
                }
            }
        } else {
            // oaid
            deviceId = (String) ProviderManager.getInstance().getIdByType(IdType.OAID);
            if (!Utils.isEffectiveId(deviceId)) {
                // android_id
                deviceId = (String) ProviderManager.getInstance().getIdByType(IdType.ANDROID_ID);
                if (!Utils.isEffectiveId(deviceId)) {
                    // puid
                    deviceId = (String) ProviderManager.getInstance().getIdByType(IdType.PUID);
                }
            }
        }

        DLog.d("DeviceIdProvider getNotCachedId: " + deviceId);
        return deviceId;
    }
}

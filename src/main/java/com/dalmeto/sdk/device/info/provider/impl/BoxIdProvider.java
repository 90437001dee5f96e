/*
 * Fetches the Shumei device id (the box id) on the SDK executor during onInitialize, reports
 * request, success and failure events, and dispatches a valid id as BOX_ID. hasEnv depends on
 * whether the Shumei integration is present. getValue returns null until the background fetch has
 * assigned mBoxId.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.beltador.gamelib.internal.SdkExecutors;
import com.dalmeto.ad.analytics.common.track.AdEvent;
import com.dalmeto.ad.analytics.common.track.AdEventReporter;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.risk.internal.ShumeiRcProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 数美
 * <br><br>
 * BoxId对应IdType：IdType.BOX_ID
 * <br><br>
 * 尚未获取到boxId时返回null
 */
public class BoxIdProvider extends AbsProvider<String> {

    /**
     * Written by the background task; volatile so getValue sees the write from other threads.
     */
    private volatile String mBoxId;

    @Override
    public boolean hasEnv() {
        return ShumeiRcProvider.INSTANCE.getIntegrate();
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        AdEventReporter.report(AdEvent.SHUMEI_REQUEST);
        SdkExecutors.getDefaultExecutorService().execute(() -> {
            mBoxId = ShumeiRcProvider.INSTANCE.getDeviceId();
            if (Utils.isBoxId(mBoxId)) {
                AdEventReporter.report(AdEvent.SHUMEI_SUCCESS);
                ProviderManager.getInstance().dispatchId(IdType.BOX_ID, mBoxId);
            } else {
                // An invalid id is not dispatched; the failure event carries is_fail = 1 and a
                // fixed reason.
                Map<String, Object> customParams = new HashMap<>();
                customParams.put("is_fail", 1);
                customParams.put("fail_reason", "boxId invalid");
                AdEventReporter.report(AdEvent.SHUMEI_FAILURE, customParams);
            }
        });
    }

    @Override
    public String getValue() {
        if (mBoxId == null){
            return null;
        }
        // Queries the provider again rather than returning mBoxId, so once the first fetch has
        // completed a newer valid id is what gets returned.
        String boxId = ShumeiRcProvider.INSTANCE.getDeviceId();
        if(Utils.isBoxId(boxId)){
            return boxId;
        }else {
            return "null";
        }
    }
}

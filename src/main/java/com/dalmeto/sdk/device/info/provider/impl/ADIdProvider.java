/*
 * Exposes an advertising id by aliasing another id: GAID when Utils.getOversea() is true, OAID
 * otherwise. The constructor subscribes to that source type, so each value dispatched for it is
 * dispatched again as AD_ID. getValue reads the same source's current value from the shared
 * ProviderManager.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * 拿到GAID或者OAID就可以拿到ad_id
 */
@LazyLoad
public class ADIdProvider extends AbsProvider<String> {

    private ProviderManager sProviderManager;

    public ADIdProvider() {
        sProviderManager = ProviderManager.getInstance();
        if (Utils.getOversea()) {
            // The listener has no null check, so whatever is dispatched for the source, including
            // null, is forwarded unchanged as AD_ID.
            sProviderManager.register(IdType.GAID, value -> sProviderManager.dispatchId(IdType.AD_ID, value));
        } else {
            sProviderManager.register(IdType.OAID, value -> sProviderManager.dispatchId(IdType.AD_ID, value));
        }
    }

    @Override
    public String getValue() {
        if (Utils.getOversea()) {
            return (String) sProviderManager.getIdByType(IdType.GAID);
        } else {
            return (String) sProviderManager.getIdByType(IdType.OAID);
        }
    }
}

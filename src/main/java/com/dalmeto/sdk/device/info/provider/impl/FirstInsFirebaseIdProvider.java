/*
 * Records a first-install Firebase id. A listener registered at class load passes each non-null
 * FIREBASE_ID dispatch to Utils.persistenceId under the FIRST_INS_FIREBASE_ID key, and getValue
 * reads that key back, or null if it is absent.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

@LazyLoad
public class FirstInsFirebaseIdProvider extends AbsProvider<String> {

    private static final String storeKey = IdType.FIRST_INS_FIREBASE_ID.getType();

    static {
        // Only dispatches made after this class loads reach the store.
        ProviderManager.getInstance().register(IdType.FIREBASE_ID, value -> {
            if (value != null) {
                Utils.persistenceId(storeKey, String.valueOf(value));
            }
        });
    }

    @Override
    public String getValue() {
        return SharedPreferUtils.getString(storeKey, null);
    }
}

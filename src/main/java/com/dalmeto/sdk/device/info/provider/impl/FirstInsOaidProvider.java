/*
 * Keeps the OAID seen at install time: a static block registers a ProviderManager listener for
 * IdType.OAID that persists every non-null dispatched value under the FIRST_INS_OAID key, and
 * getValue reads that stored string back, giving null until something has been saved.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

@LazyLoad
public class FirstInsOaidProvider extends AbsProvider<String> {
    private static final String storeKey = IdType.FIRST_INS_OAID.getType();

    static {
        ProviderManager.getInstance().register(IdType.OAID, value -> {
            if (value != null) {
                Utils.persistenceId(storeKey, String.valueOf(value));
            }
        });
    }

    public FirstInsOaidProvider() {
    }

    @Override
    public String getValue() {
        return SharedPreferUtils.getString(storeKey, null);
    }
}

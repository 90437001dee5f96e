package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * 通过android id生成first install android id
 *  first install android id缓存在SP中
 */
@LazyLoad
public class FirstInsAndroidIdProvider extends AbsProvider<String> {

    private static final String storeKey = IdType.FIRST_INS_ANDROID_ID.getType();

    static {
        // The listener is registered at class load, so only ANDROID_ID values dispatched after
        // this class loads reach the store. Null values are skipped.
        ProviderManager.getInstance().register(IdType.ANDROID_ID, value -> {
            if (value != null) {
                Utils.persistenceId(storeKey, String.valueOf(value));
            }
        });
    }

    public FirstInsAndroidIdProvider() {
        super();
    }

    @Override
    public String getValue() {
        // The result is null while nothing has been stored.
        return SharedPreferUtils.getString(storeKey, null);
    }
}

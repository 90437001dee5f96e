/*
 * Keeps the first valid box id ever dispatched as BOX_ID in shared preferences. A listener
 * registered when the class loads stores a dispatched id only if the stored value is not a valid
 * box id, so a valid first value is never overwritten. getValue reads the stored id back.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

/**
 * 缓存策略：
 * <br>
 * 1、返回null时，表示未缓存
 * <br>
 * 2、缓存数据无效时，应该清除缓存
 */
@LazyLoad
public class FirstInsBoxIdProvider extends AbsProvider<String> {

    private static final String storeKey = IdType.FIRST_INS_BOX_ID.getType();

    static {
        ProviderManager.getInstance().register(IdType.BOX_ID, value -> {
            if (value != null) {
                String boxId = String.valueOf(value);
                String preferCacheData = SharedPreferUtils.getString(storeKey, null);
                if (!Utils.isBoxId(preferCacheData) && Utils.isBoxId(boxId)) {
                    DLog.i(String.format("persistence %s = %s", storeKey, boxId));
                    SharedPreferUtils.putString(storeKey, boxId);
                }
            }
        });
    }

    @Override
    public String getValue() {
        // An invalid stored value is removed, so later calls return null until a valid id is
        // dispatched again; this call still returns what was read.
        if (SharedPreferUtils.contains(storeKey)) {
            String boxId = SharedPreferUtils.getString(storeKey, null);
            if (!Utils.isBoxId(boxId)) {
                SharedPreferUtils.remove(storeKey);
            }
            return boxId;
        }
        return null;
    }
}

/*
 * Holds a server-assigned id. setValue caches any non-null value as a string and persists it under
 * the SERVER_DOID key. getValue returns the cached copy, or loads it from shared preferences.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.SharedPreferUtils;
import com.dalmeto.sdk.device.info.util.Utils;

public class ServerDoidProvider extends AbsProvider<String> {
    private static  final String storeKey = IdType.SERVER_DOID.getType();

    private String mServerDoid;

    public ServerDoidProvider() {
    }

    @Override
    public String getValue() {
        if(mServerDoid != null) {
            return mServerDoid;
        }
        // A null from storage is cached as null, so the next call reads storage again.
        return mServerDoid = SharedPreferUtils.getString(storeKey, null);
    }

    @Override
    public void setValue(Object object) {
        super.setValue(object);
        // save serverdoid
        if(object != null){
            mServerDoid =  object.toString();
            Utils.persistenceId(storeKey, mServerDoid);
        }
    }
}

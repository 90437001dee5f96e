/*
 * Reads the Android ID once during onInitialize, caches it and dispatches it as ANDROID_ID to
 * registered listeners; getValue returns null until onInitialize has run.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;

public class AndroidIdProvider extends AbsProvider<String> {

    private String mAndroidId;

    public AndroidIdProvider() {
        super();
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        mAndroidId = SystemUtils.Device.androidId();
        // The value is dispatched even if it is null.
        ProviderManager.getInstance().dispatchId(IdType.ANDROID_ID, mAndroidId);
    }

    @Override
    public String getValue() {
        return mAndroidId;
    }
}

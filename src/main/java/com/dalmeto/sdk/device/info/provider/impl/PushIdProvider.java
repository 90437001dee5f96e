/*
 * Fetches the push device token from the IRemotePush service through XServiceManager on each call;
 * this provider caches nothing.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.push.api.remote.IRemotePush;

@LazyLoad
public class PushIdProvider extends AbsProvider<String> {
    public PushIdProvider() {
    }

    @Override
    public String getValue() {
        return XServiceManager.getService(IRemotePush.class).getDeviceToken();
    }
}

/*
 * Makes a fresh compact UUID on each getValue call, so every request gets a different id and
 * nothing is stored.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.Utils;

@LazyLoad
public class RequestIdProvider extends AbsProvider<String> {
    public RequestIdProvider() {
    }

    @Override
    public String getValue() {
        return Utils.newCompactUUID();
    }
}

/*
 * Makes a new UUID through Utils.newUUID on every getValue call, so repeated calls give different
 * values and none is kept.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.Utils;

@LazyLoad
public class UuidProvider extends AbsProvider<String> {
    public UuidProvider() {
    }

    @Override
    public String getValue() {
        return Utils.newUUID();
    }
}

/*
 * Returns the doid from Bff on every call, with no caching or validation in this provider.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

/**
 * 通过 {@link Bff#getDoid()}获取doid
 */
@LazyLoad
public class DoidProvider extends AbsProvider<String> {

    @Override
    public String getValue() {
        return Bff.getDoid();
    }
}

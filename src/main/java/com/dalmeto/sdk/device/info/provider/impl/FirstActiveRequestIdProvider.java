/*
 * Delegates on every call to TLogLazy.getFirstActiveRequestId, so the value and any caching are
 * decided there, not in this provider.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.TLogLazy;

/**
 * 通过 {@link TLogLazy#getFirstActiveRequestId()}获取
 */
@LazyLoad
public class FirstActiveRequestIdProvider extends AbsProvider<String> {

    @Override
    public String getValue() {
        return TLogLazy.getFirstActiveRequestId();
    }
}

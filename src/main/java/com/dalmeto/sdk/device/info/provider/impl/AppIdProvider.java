/*
 * Returns the app id from AppUtil on each call, boxed as an Integer, with no caching here.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

@LazyLoad
public class AppIdProvider extends AbsProvider<Integer> {

    @Override
    public Integer getValue() {
        return AppUtil.getAppId();
    }
}

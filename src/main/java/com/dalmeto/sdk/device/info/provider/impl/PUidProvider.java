/*
 * Creates one id with the puid factory when the class initializes and returns that same value on
 * every call.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.risk.internal.TypeFactoriesKt;

@LazyLoad
public class PUidProvider extends AbsProvider<String> {
    private static final String sPaperUid = TypeFactoriesKt.getPuidFactory().create();

    @Override
    public String getValue() {
        return sPaperUid;
    }
}

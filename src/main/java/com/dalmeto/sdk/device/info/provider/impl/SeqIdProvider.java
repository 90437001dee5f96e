/*
 * Hands out 0, 1, 2 and so on from a static atomic counter shared by all instances, so threads
 * calling at the same time get distinct numbers until the counter wraps past Integer.MAX_VALUE.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

import java.util.concurrent.atomic.AtomicInteger;

@LazyLoad
public class SeqIdProvider extends AbsProvider<Integer> {
    private static final AtomicInteger sId = new AtomicInteger(0);

    public SeqIdProvider() {
    }

    @Override
    public Integer getValue() {
        return sId.getAndIncrement();
    }
}

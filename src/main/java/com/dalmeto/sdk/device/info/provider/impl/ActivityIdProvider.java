/*
 * Keeps a session id that is a fresh compact UUID at class load and is replaced by a new one on
 * every foreground/background change reported by Apps.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;

/**
 * 每一次应用前后台状态变化的时候，都会有一个新的activityId
 * <br><br>
 * 通过 {@link Apps#registerOnStageChangedListener}来完成
 *
 */
@LazyLoad
public class ActivityIdProvider extends AbsProvider<String> {

    /**
     * Volatile so readers on other threads see the replacement made by the listener.
     */
    private static volatile String sActivityId;

    static {
        sActivityId = Utils.newCompactUUID();
        Apps.registerOnStageChangedListener(front -> sActivityId = Utils.newCompactUUID());
    }

    @Override
    public String getValue() {
        return sActivityId;
    }
}

/*
 * Reads the ad sub-channel id from the analytics extra map on each call, without caching.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;

import java.util.Map;

@LazyLoad
public class ADSubChannelIdProvider extends AbsProvider<String> {
    @Override
    public String getValue() {
        // Defaults to the empty string when the map is null, empty or has no "adsubchannelid"
        // entry.
        String extraAdSubChannelId = "";
        Map<String, Object> extraMap = PaperAdAnalytics.getInstance().getExtraMap();

        if (extraMap != null && !extraMap.isEmpty()) {
            Object result = extraMap.get("adsubchannelid");

            if (result != null) {
                // Non-string values are converted with String.valueOf, so Integer 7 becomes "7".
                extraAdSubChannelId = String.valueOf(result);
            }
        }

        return extraAdSubChannelId;
    }
}

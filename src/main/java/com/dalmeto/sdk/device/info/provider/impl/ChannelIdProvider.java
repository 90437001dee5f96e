/*
 * Resolves the distribution channel, preferring the "channel" entry in the APK's multi-channel
 * data and falling back to the CHANNEL_ID config entry with default "_default_"; getValue caches
 * the first non-null result.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;

import com.beltador.mulchannel.MultiChannel;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.util.Apps;

import java.util.Map;

@LazyLoad
public class ChannelIdProvider extends AbsProvider<String> {

    private String mChannelId;

    @Override
    public String getValue() {
        if (mChannelId == null) {
            mChannelId = readChannel(Apps.getApplication());
        }
        return mChannelId;
    }

    /**
     * Static and uncached, so each call reads the APK data again; only getValue keeps the result.
     */
    public static String readChannel(Context context) {
        String channel = fromWallePackaging(context);
        if (channel != null) {
            return channel;
        }

        channel = ResUtils.getConfig(context, "CHANNEL_ID", "_default_");
        return channel;
    }

    /**
     * Any exception, including a ClassCastException from a non-string entry, is logged and treated
     * as if the channel were absent.
     */
    private static String fromWallePackaging(Context context) {
        try {
            Map<String, ?> channelMap = MultiChannel.getChannelInfo(context.getApplicationInfo().publicSourceDir, true);
            if (channelMap != null) {
                return (String) channelMap.get("channel");
            }
        } catch (Exception e) {
            DLog.printStackTrace(e);
        }

        return null;
    }
}

/*
 * Resolves the campaign id from the multi-channel data embedded in the installed APK. If that is
 * absent it falls back to the camp_id config entry, whose default is the empty string, and it
 * caches the result after the first non-null read.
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

/**
 * 优先从多渠道包中获取camp_id，没有时再从配置项camp_id中获取
 *
 */
@LazyLoad
public class CampIdProvider extends AbsProvider<String> {

    private String mCampId;

    @Override
    public String getValue() {
        if (mCampId == null) {
            mCampId = readCampId(Apps.getApplication());
        }
        return mCampId;
    }

    private String readCampId(Context context) {
        String campId = fromWallePackaging(context);
        if (campId != null) {
            return campId;
        }
        return ResUtils.getConfig(context, "camp_id", "");
    }

    /**
     * Returns null when the channel map is missing, has no "campid" key, or reading or casting
     * throws; for a map {"campid": "42"} it returns "42".
     */
    private String fromWallePackaging(Context context) {
        try {
            Map<String, ?> channelMap = MultiChannel.getChannelInfo(context.getApplicationInfo().publicSourceDir, true);
            if (channelMap != null) {
                return (String) channelMap.get("campid");
            }
        } catch (Exception e) {
            DLog.printStackTrace(e);
        }
        return null;
    }
}

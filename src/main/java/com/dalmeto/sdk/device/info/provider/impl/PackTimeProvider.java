/*
 * Supplies the package build timestamp, read once and cached. It first looks for a packtime entry
 * in the installed APK's MultiChannel channel info. If there is none, it falls back to the
 * packtime resource config, which defaults to "0". Any value that cannot be parsed becomes 0.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.mulchannel.MultiChannel;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.device.info.api.provider.LazyLoad;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.util.Apps;

import java.util.Map;

@LazyLoad
public class PackTimeProvider extends AbsProvider<Long> {

    private static final String KEY_PACK_TIME = "packtime";
    private Long mPackTimestamp;

    @Override
    public Long getValue() {
        return getPackTimestamp();
    }

    /**
     * Synchronized so the first read happens once even when callers run at the same time; after it
     * the value is never null, because parseLong falls back to 0.
     */
    public synchronized Long getPackTimestamp() {
        if (mPackTimestamp == null) {
            mPackTimestamp = readPackTimestamp(Apps.getApplication());
        }
        return mPackTimestamp;
    }


    private Long readPackTimestamp(Context context) {
        final String packTimestamp = fromWallePackaging(context);
        if (packTimestamp != null) {
            return parseLong(packTimestamp);
        }
        // res 读取
        return parseLong(ResUtils.getConfig(context, KEY_PACK_TIME, "0"));
    }

    private static Long parseLong(String timestamp) {
        try {
            return Long.parseLong(timestamp);
        } catch (Exception e) {
            PGLog.w(e);
            return 0L;
        }
    }

    /**
     * Returns null when the channel info is missing, has no packtime entry, or the read throws; a
     * non-string entry makes the cast throw, which is caught and also gives null.
     */
    private static String fromWallePackaging(Context context) {
        String walleValue = null;
        try {
            Map<String, ?> map = MultiChannel.getChannelInfo(context.getApplicationInfo().publicSourceDir, true);
            if (map != null) {
                walleValue = (String) map.get(KEY_PACK_TIME);
            }
        } catch (Exception e) {
            PGLog.w(e);
        }
        return walleValue;
    }

}

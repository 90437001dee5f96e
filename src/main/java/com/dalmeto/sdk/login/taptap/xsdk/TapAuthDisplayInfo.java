/*
 * Describes the TapTap login entry and decides whether it is shown. The entry is enabled only on
 * the official channel with no sub-platform. It is then shown when the local channel id is
 * whitelisted or the app's CHANNEL_ID config is taptap.
 */
package com.dalmeto.sdk.login.taptap.xsdk;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.SubPlatIdProvider;
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.login.taptap.R;
import com.dalmeto.sdk.util.Apps;

import java.util.Arrays;
import java.util.List;

public class TapAuthDisplayInfo extends AuthDisplayInfo {
    private static final int OFFICIAL_CHANNEL = 2;

    private static final List sLocalWhiteList = Arrays.asList("_default_", "offcialweb");

    @Override
    public int getDescription() {
        return R.string.login_taptap_description;
    }

    @Override
    public int getIcon() {
        return R.drawable.login_icon_taptap;
    }

    @Override
    public boolean getEnable() {
        // Example: channel 2, sub-platform 0 and channel id offcialweb return true. The same with
        // channel id xyz returns true only if CHANNEL_ID is, say, TapTap, since the match ignores
        // case.
        if (DALREMEX.getInstance().getChannelInt() == OFFICIAL_CHANNEL) {
            // 子平台ID
            int subPlatId = SubPlatIdProvider.getId();
            if (0 != subPlatId) {
                return false;
            }

            // 本地配置白名单
            String channel = ChannelIdProvider.getId();
            if (sLocalWhiteList.contains(channel)) {
                return true;
            }

            return isTapTapChannel();
        }

        return false;
    }

    /**
     * 根据渠道号判定是否允许展示taptap
     */
    private boolean isTapTapChannel() {
        String channelId = ResUtils.getStringConfig(Apps.getApplication(), "CHANNEL_ID");
        return "taptap".equalsIgnoreCase(channelId);
    }
}

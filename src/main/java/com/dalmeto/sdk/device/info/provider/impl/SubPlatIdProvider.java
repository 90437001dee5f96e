/*
 * Supplies the sub-platform channel id, read once and cached. It uses the subPlatId entry in the
 * APK's MultiChannel channel info when that entry is present and numeric; otherwise it reads the
 * U8_Sub_Channel int resource config.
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
public class SubPlatIdProvider extends AbsProvider<Integer> {

    private Integer mChannelId;

    public SubPlatIdProvider() {
    }

    @Override
    public Integer getValue() {
        // There is no lock, so calls that arrive together before the first read finishes may each
        // run readSubPlatId.
        if(mChannelId == null){
            mChannelId = readSubPlatId(Apps.getApplication());
        }
        return mChannelId;
    }

    /**
     * For example, a subPlatId entry of "12" returns 12, while "abc" is logged and falls back to
     * the U8_Sub_Channel config.
     */
    public int readSubPlatId(Context context) {
        String id = fromWallePackaging(context);
        if (id == null) {
            return ResUtils.getIntConfig(context,"U8_Sub_Channel");
        }

        try{
            return Integer.parseInt(id);
        }catch (NumberFormatException e){
            DLog.printStackTrace(e);
            return ResUtils.getIntConfig(context,"U8_Sub_Channel");
        }
    }

    /**
     * Any non-null entry becomes a string through toString; missing channel info, a missing key or
     * a caught exception all give null.
     */
    private String fromWallePackaging(Context context) {
        String walleValue = null;
        try {
            Map<String, ?> map = MultiChannel.getChannelInfo(
                    context.getApplicationInfo().publicSourceDir, true);
            if (map == null) {
                return null;
            }
            Object objectValue = map.get("subPlatId");
            if (objectValue == null)
                return null;
            walleValue = objectValue.toString();
        } catch (Exception e) {
            DLog.printStackTrace(e);
        }

        return walleValue;
    }
}

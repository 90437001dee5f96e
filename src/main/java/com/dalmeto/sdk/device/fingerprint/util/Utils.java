/*
 * Reads the U8_Channel string from app resources and falls back to 2 when it is missing, or, for
 * the int form, when it is not a number.
 */
package com.dalmeto.sdk.device.fingerprint.util;

import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.sdk.util.Apps;

public class Utils {

    public static String getChannel() {
        // 默认值为2
        String channel = ResUtils.getStringConfig(Apps.getApplication(), "U8_Channel");
        if (channel == null) {
            channel = "2";
        }
        return channel;
    }

    public static int getChannelInt() {
        int channelInt;
        try {
            // A configured "5" yields 5, while a value like "abc" throws here and yields 2.
            channelInt = Integer.parseInt(getChannel());
        } catch (NumberFormatException nfe) {
            // 默认值为2
            channelInt = 2;
        }
        return channelInt;
    }

}

/*
 * Turns the SIM operator name into a short code and reads the ad sub-channel id from the analytics
 * extra map. Both methods return an empty string, never null, when nothing usable is found.
 */
package com.dalmeto.sdk.advert.biz.util;

import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.android.echotracker.util.SystemUtils;

import java.util.Map;

public class AdvertBizUtils {

    /**
     * Null and "N/A" become "". The keyword checks run in order, so a name containing several
     * keywords takes the first match (0, then 1, then 2). A name matching none is returned
     * unchanged.
     */
    public static String simOperator() {
        String networkType = SystemUtils.Net.simOperator();
        if (networkType == null) {
            networkType = "";
        } else if(networkType.equals("N/A")) {
            networkType = "";
        } else if (networkType.contains("电信")) {
            networkType = "0";
        } else if (networkType.contains("移动")) {
            networkType = "1";
        } else if (networkType.contains("联通")) {
            networkType = "2";
        }
        return networkType;
    }

    // 获取默认的subchannel参数
    public static String getAdSubChannelId() {
        String subchannel_id = "";
        Map<String, Object> mParameter = PaperAdAnalytics.getInstance().getExtraMap();
        // The result stays "" when the map is null or empty or the key is absent. Any non-null
        // value is turned into text with String.valueOf.
        if (mParameter != null && !mParameter.isEmpty()) {
            if (mParameter.get("adsubchannelid") != null) {
                subchannel_id = String.valueOf(mParameter.get("adsubchannelid"));
            }
        }

        return subchannel_id;
    }
}

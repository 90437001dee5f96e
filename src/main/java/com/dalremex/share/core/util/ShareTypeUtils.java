package com.dalremex.share.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Platform share type of each social media channel code
 * (mediaChannel_interactionType_interactionParamType, as the strategies of the resource API give it).
 */
public class ShareTypeUtils {
    public static final Map<String, Integer> TYPE_MAP = new HashMap<>();

    static {
        // the panel shares a picture (the rendered share card)
        TYPE_MAP.put("WeChat_Share_Chat", 1);
        TYPE_MAP.put("WeChat_Share_Moment", 4);
        TYPE_MAP.put("Weibo_Share_Picture", 7);
        TYPE_MAP.put("QQ_Share_Chat", 9);
        TYPE_MAP.put("QQ_Share_Zone", 10);
        TYPE_MAP.put("Facebook_Share_Picture", 12);
        TYPE_MAP.put("Instagram_Share_Picture", 13);
        TYPE_MAP.put("Line_Share_Picture", 15);
        TYPE_MAP.put("Twitter_Share_Picture", 25);
        TYPE_MAP.put("Redbook_Share_Picture", 27);
        TYPE_MAP.put("Douyin_Share_Picture", 28);
        TYPE_MAP.put("TikTok_Share_Picture", 29);
        TYPE_MAP.put("Bilibili_Share_Picture", 30);
        TYPE_MAP.put("TapTap_Share_Picture", 31);
        TYPE_MAP.put("Discord_Share_Picture", 33);
    }
}

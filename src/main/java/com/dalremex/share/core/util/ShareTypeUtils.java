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
        TYPE_MAP.put("WeChat_Share_Chat_Text", 0);
        TYPE_MAP.put("WeChat_Share_Chat_Picture", 1);
        TYPE_MAP.put("WeChat_Share_Chat_Link", 2);
        TYPE_MAP.put("WeChat_Share_Moment_Text", 3);
        TYPE_MAP.put("WeChat_Share_Moment_Picture", 4);
        TYPE_MAP.put("WeChat_Share_Moment_Link", 5);
        TYPE_MAP.put("WeChat_Share_Chat_Video", 22);
        TYPE_MAP.put("Weibo_Share_Text", 6);
        TYPE_MAP.put("Weibo_Share_Picture", 7);
        TYPE_MAP.put("Weibo_Share_Video", 23);
        TYPE_MAP.put("QQ_Share_Chat_Link", 8);
        TYPE_MAP.put("QQ_Share_Chat_Picture", 9);
        TYPE_MAP.put("QQ_Share_Zone_Link", 10);
        TYPE_MAP.put("QQ_Share_Chat_Text", 20);
        TYPE_MAP.put("QQ_Share_Chat_Video", 21);
        TYPE_MAP.put("Facebook_Share_Link", 11);
        TYPE_MAP.put("Facebook_Share_Picture", 12);
        TYPE_MAP.put("Instagram_Share_Picture", 13);
        TYPE_MAP.put("Line_Share_Picture", 15);
        TYPE_MAP.put("Twitter_Share_Text", 24);
        TYPE_MAP.put("Twitter_Share_Picture", 25);
        TYPE_MAP.put("Redbook_Share_Picture", 27);
        TYPE_MAP.put("Douyin_Share_Picture", 28);
        TYPE_MAP.put("TikTok_Share_Picture", 29);
        TYPE_MAP.put("Bilibili_Share_Picture", 30);
        TYPE_MAP.put("TapTap_Share_Picture", 31);
        TYPE_MAP.put("Discord_Share_Picture", 33);
    }
}

/*
 * Decides which notification source launched the app from the Intent's extras. It copies that
 * source's id and payload under shared keys, so callers read one map shape whatever the channel.
 */
package com.dalmeto.sdk.push.api.util;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 从启动 Intent 中解析通知点击带来的参数（本地通知、阿里云、Firebase）
 */
public class NotificationUtils {

    /**
     * pushtoapp 为 1 表示由通知拉起，此时附带推送通道、通知ID 和扩展内容
     */
    public static Map<String, Object> parseParamsFromIntent(Intent intent) {
        Map<String, Object> map = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Checks run in the order local, Aliyun, Firebase, and the first match wins. Absent
            // values are stored as null.
            if (extras.getBoolean(Constants.INTENT_FORM_NOTIFICATION, false)) {
                map.put(Constants.KEY_PUSH_CHANNEL, Constants.PUSH_CHANNEL_LOCAL);
                map.put(Constants.KEY_NOTIFICATION_ID, extras.get(Constants.KEY_NOTIFICATION_ID));
                map.put(Constants.KEY_NOTIFICATION_EXTRA, extras.get(Constants.INTENT_EXTRA_NOTIFICATION));
            } else if (extras.containsKey(Constants.KEY_ALIYUN_NOTIFICATION_MSG_ID)) {
                map.put(Constants.KEY_PUSH_CHANNEL, Constants.PUSH_CHANNEL_ALI_EMAS);
                map.put(Constants.KEY_NOTIFICATION_ID, extras.get(Constants.KEY_ALIYUN_NOTIFICATION_MSG_ID));
                map.put(Constants.KEY_NOTIFICATION_EXTRA, extras.get(Constants.KEY_ALIYUN_EXTRA_MAP));
            } else if (extras.containsKey(Constants.Firebase.MESSAGE_ID)) {
                // Firebase stores a title and a body instead of an extra map.
                map.put(Constants.KEY_PUSH_CHANNEL, Constants.PUSH_CHANNEL_FIREBASE);
                map.put(Constants.KEY_NOTIFICATION_ID, extras.get(Constants.Firebase.MESSAGE_ID));
                map.put(Constants.KEY_TITLE, extras.get(Constants.Firebase.TITLE));
                map.put(Constants.KEY_BODY, extras.get(Constants.Firebase.BODY));
            }
        }
        // The map is empty here only when no source matched, which includes null extras. So 1
        // marks a launch from a notification, and the flag is added after that check.
        map.put(Constants.PUSH_TO_APP, map.isEmpty() ? 0 : 1);
        return map;
    }
}

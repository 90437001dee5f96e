/*
 * Helpers for local notifications: random request ids, an int form of an id, and click tracking.
 * notificationClickEvent reads the flag and extras carried by an intent opened from a local
 * notification. It builds an extra object with channel "local" from those extras and sends it
 * inside the fixed notification properties to EchoTracker as a "ClientUIEvent".
 */
package com.dalmeto.push.local.notification.util;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.sdk.base.log.BaseLog;

import java.util.UUID;

import org.json.JSONObject;

public class PushUtils {

    public static JSONObject getBizProperties(String eventValue, JSONObject extraJsonObject) {

        JSONObject properties = new JSONObject();
        try {
            properties.putOpt("modelname", "notification");
            properties.putOpt("pagename", "system_push_list");
            properties.putOpt("actiontype", eventValue);
            properties.putOpt("elementname", "system_push");
            properties.putOpt("eventresult", 1);
            // The extra object is stored as its JSON text; a null argument stores an empty string.
            properties.putOpt("extra", extraJsonObject != null ? extraJsonObject.toString() : "");
        } catch (Exception e) {
            BaseLog.e("getBizProperties", e);
        }
        return properties;
    }

    public static String generateRequestId() {
        // Each call returns a new random UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    public static int requestIdToInt(String reqKey){
        // The same string always maps to the same int, but distinct ids can collide and the result
        // can be negative; a null id throws.
        return reqKey.hashCode();
    }

    /**
     * 通知点击事件: 重点put push_channel 为 local
     *
     */
    public static void notificationClickEvent(Intent intent) {

        // Intents without the notification flag, such as ordinary launches, record nothing.
        if (intent == null || !intent.getBooleanExtra("intentFromNotification", false)) {
            return;
        }

        String notification_extra = intent.getStringExtra("intentExtraNotification");
        String notificationID = intent.getStringExtra("notificationID");

        JSONObject extraJsonObject = new JSONObject();
        try {
            extraJsonObject.putOpt("push_channel", "local");
            extraJsonObject.putOpt("notificationID", notificationID);
            // With no notification extra, only the channel and id are sent.
            if (!TextUtils.isEmpty(notification_extra)) {
                // A parse failure lands in the catch below; the channel and id already put stay,
                // and the click is still tracked.
                NotificationEntity notificationEntity = JSON.parseObject(notification_extra, NotificationEntity.class);
                extraJsonObject.putOpt("title", notificationEntity.getTitle());
                extraJsonObject.putOpt("subtitle", notificationEntity.getSubtitle());
                extraJsonObject.putOpt("body", notificationEntity.getBody());
                extraJsonObject.putOpt("iconName", notificationEntity.getIconName());
                // The notification's start timestamp is sent under the key dateTime.
                extraJsonObject.putOpt("dateTime", notificationEntity.getNotificationStartTimestamp());
                extraJsonObject.putOpt("notification_extra", notificationEntity.getExtra());
            }

        } catch (Exception e) {
            BaseLog.e("notificationClickEvent", e);
        }
        JSONObject propertiesObject = PushUtils.getBizProperties("click", extraJsonObject);

        TrackParams.Builder trackBuilder = new TrackParams.Builder().setProperties(propertiesObject);
        EchoTracker.getInstance().track("ClientUIEvent", trackBuilder.build());
    }

}

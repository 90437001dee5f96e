/*
 * Builds analytics payloads for clicks on cloud-channel pushes and sends them to EchoTracker as a
 * "ClientUIEvent". clickEvent pulls the message id out of the extra-map JSON and passes title,
 * body, id and the raw extra to getExtraJsonObject. That extra object is then serialized into the
 * fixed notification properties built by getBizProperties.
 */
package com.dalmeto.push.alicloud.util;

import com.alibaba.fastjson.JSON;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.sdk.base.log.BaseLog;

import org.json.JSONObject;

public class TrackUtils {

    public static JSONObject getBizProperties(String eventValue, JSONObject propertiesObject) {

        JSONObject properties = new JSONObject();
        try {
            properties.putOpt("modelname", "notification");
            properties.putOpt("pagename", "system_push_list");
            properties.putOpt("actiontype", eventValue);
            properties.putOpt("elementname", "system_push");
            properties.putOpt("eventresult", 1);
            // The extra object is stored as its JSON text, not as a nested object; a null argument
            // stores an empty string.
            properties.putOpt("extra", propertiesObject != null ? propertiesObject.toString() : "");
        } catch (Exception e) {
            // A failing put is only logged, so the returned object keeps whichever keys were set
            // before the failure.
            BaseLog.e("getBizProperties", e);
        }
        return properties;
    }

    public static JSONObject getExtraJsonObject(String title, String body, String notificationId,
                                                String notificationExtra) {

        JSONObject extraJsonObject = new JSONObject();
        try {
            // The channel value marks these clicks as coming from the cloud push channel, unlike
            // the "local" value used for local notifications.
            extraJsonObject.putOpt("push_channel", "Ali_Emas");
            extraJsonObject.putOpt("title", title);
            extraJsonObject.putOpt("body", body);
            extraJsonObject.putOpt("notificationID", notificationId);
            // putOpt skips null values, so a null title, body, id or extra leaves that key out of
            // the object.
            extraJsonObject.putOpt("notification_extra", notificationExtra);
        } catch (Exception e) {
            BaseLog.e("getExtraJsonObject", e);
        }
        return extraJsonObject;
    }

    public static void clickEvent(String title, String body, String extraMap) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(extraMap);
        // The id stays empty when the extra map yields no parsed object, and the event is still
        // tracked.
        String notificationId = "";

        if (jsonObject != null) {
            notificationId = jsonObject.getString("_ALIYUN_NOTIFICATION_MSG_ID_");
        }

        JSONObject extraJsonObject = TrackUtils.getExtraJsonObject(title, body, notificationId, extraMap);
        JSONObject propertiesObject = TrackUtils.getBizProperties("click", extraJsonObject);

        TrackParams.Builder trackBuilder = new TrackParams.Builder().setProperties(propertiesObject);
        EchoTracker.getInstance().track("ClientUIEvent", trackBuilder.build());
    }
}

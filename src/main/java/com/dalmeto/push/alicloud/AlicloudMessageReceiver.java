/*
 * Receives push SDK callbacks and turns notification events into tracking. A displayed
 * notification becomes a ClientUIEvent whose properties TrackUtils builds with type "expose" from
 * the title, summary, message id and extras serialised as JSON. An opened notification is handed
 * to TrackUtils.clickEvent, and the remaining callbacks do nothing.
 */
package com.dalmeto.push.alicloud;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.push.alicloud.util.TrackUtils;
import com.dalmeto.sdk.base.log.BaseLog;

import java.util.Map;

import org.json.JSONObject;

public class AlicloudMessageReceiver extends MessageReceiver {

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Null when the extras lack this key; the null id is still passed into the tracking
        // properties.
        String msgId = extraMap.get("_ALIYUN_NOTIFICATION_MSG_ID_");
        BaseLog.i("onNotification messageId:" + msgId);

        // 通知展示
        JSONObject extraJsonObject = TrackUtils.getExtraJsonObject(title, summary, msgId, JSON.toJSONString(extraMap));
        JSONObject bizProperties = TrackUtils.getBizProperties("expose", extraJsonObject);
        TrackParams.Builder mBuilder = new TrackParams.Builder().setProperties(bizProperties);
        EchoTracker.getInstance().track("ClientUIEvent", mBuilder.build());
    }

    /**
     * 应用处于前台时通知到达回调。
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        // Here the extras arrive already as a string and are passed on unchanged.
        TrackUtils.clickEvent(title, summary, extraMap);
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
    }

    /**
     * 通知被点击且无跳转动作时回调
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }
}

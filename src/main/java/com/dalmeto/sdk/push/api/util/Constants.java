/*
 * String keys and fixed values shared by the push code. They name intent extras, notification
 * payload fields, event-tracking fields and action types, and push channel identifiers. There is
 * no logic here, so the side that writes a value and the side that reads it must both use the same
 * constant. Editing a string changes the key on the wire or in the intent, and data written under
 * the old key will no longer be found.
 */
package com.dalmeto.sdk.push.api.util;

public interface Constants {
    String INTENT_FORM_NOTIFICATION = "intentFromNotification";

    String INTENT_EXTRA_NOTIFICATION = "intentExtraNotification";

    String CLIENT_UI_EVENT = "ClientUIEvent";

    String KEY_ALIYUN_NOTIFICATION_MSG_ID = "_ALIYUN_NOTIFICATION_MSG_ID_";

    String KEY_ALIYUN_EXTRA_MAP = "extraMap";

    /**
     * 透传内容
     */
    String KEY_EXTRA = "extra";

    /**
     * 通知扩展内容
     */
    String KEY_NOTIFICATION_EXTRA = "notification_extra";

    /**
     * 通知ID
     */
    String KEY_NOTIFICATION_ID = "notificationID";

    String KEY_TITLE = "title";

    String KEY_SUBTITLE = "subtitle";

    /**
     * 推送消息内容
     */
    String KEY_BODY = "body";

    /**
     * 推送通道标识
     */
    String KEY_PUSH_CHANNEL = "push_channel";

    /**
     * Key for an event's action type; the four ACTION_TYPE strings below are the values defined
     * for it.
     */
    String KEY_ACTION_TYPE = "actiontype";

    String KEY_EVENT_RESULT = "eventresult";

    //事件请求
    String ACTION_TYPE_REQUEST = "request";
    //事件曝光埋点
    String ACTION_TYPE_EXPOSE = "expose";
    //事件点击埋点
    String ACTION_TYPE_CLICK = "click";
    //事件取消
    String ACTION_TYPE_CANCEL = "cancel";

    /**
     * 点击事件跳转的类型
     */
    String KEY_DEEPLINK_TYPE = "deeplinktype";

    /**
     * 跳转的模块名称
     */
    String KEY_MODEL_NAME = "modelname";

    /**
     * 埋点上报的元素名称
     */
    String KEY_ELEMENT_NAME = "elementname";


    String KEY_PAGE_NAME = "pagename";

    String KEY_DATA_TIME = "dateTime";

    /**
     * 图标的名字
     */
    String KEY_ICON_NAME = "iconName";

    String PUSH_TO_APP = "pushtoapp";

    /**
     * Channel identifier strings, compared as exact, case-sensitive text.
     */
    String PUSH_CHANNEL_ALI_EMAS = "Ali_Emas";
    String PUSH_CHANNEL_FIREBASE = "firebase";
    String PUSH_CHANNEL_LOCAL = "local";

    /**
     * Keys as they appear in Firebase Cloud Messaging data, kept apart from the app's own payload
     * keys above.
     */
    interface Firebase {
        String MESSAGE_ID = "google.message_id";

        String TITLE = "gcm.n.title";

        String BODY = "gcm.n.body";
    }
}

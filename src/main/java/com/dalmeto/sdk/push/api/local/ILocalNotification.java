package com.dalmeto.sdk.push.api.local;

import com.dalmeto.sdk.core.service.XService;

public interface ILocalNotification extends XService {

    /**
     * 本地通知消息
     *
     * @param data     通知内容
     * @param callback 回调，返回消息通知
     */
    void register(String data, NotificationCallback callback);

    /**
     * 取消消息
     *
     * @param json {"notificationID":"消息ID"}
     */
    void cancel(String json);

    /**
     * Cancels every local notification. cancel instead takes one ID in JSON.
     */
    void cancelAll();
}

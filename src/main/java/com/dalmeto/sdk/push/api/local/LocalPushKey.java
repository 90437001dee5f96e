/*
 * Payload keys for local notifications: extra data and notification ID.
 */
package com.dalmeto.sdk.push.api.local;

/**
 * 通用常量定义
 */
public interface LocalPushKey {

    String KEY_NOTIFICATION_EXTRA = "notification_extra";

    String KEY_NOTIFICATION_ID = "notificationID";

}

/*
 * A plain bean that fastjson fills from the JSON given to register. LocalNotification reads only
 * the timestamp, to set the alarm. NotificationReceiver reads title, subtitle, body and iconName
 * to build the notification. Extra travels only inside the raw JSON that is passed along.
 */
package com.dalmeto.push.local.notification.model;

/**
 * 本地通知内容（notification/register 的参数），notificationStartTimestamp 为展示时间（毫秒）
 */
public class NotificationEntity {
    private String title;
    private String subtitle;
    private String body;
    /**
     * A drawable name in the app's package, looked up with type "drawable", so it carries no
     * "drawable/" prefix.
     */
    private String iconName;
    /**
     * A primitive long, so it stays 0 when the JSON lacks it, and the alarm then fires at once.
     */
    private long notificationStartTimestamp;
    private String extra;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public long getNotificationStartTimestamp() {
        return notificationStartTimestamp;
    }

    public void setNotificationStartTimestamp(long notificationStartTimestamp) {
        this.notificationStartTimestamp = notificationStartTimestamp;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

/*
 * register parses the JSON into a NotificationEntity and makes a fresh id. It stores the raw JSON
 * under that id in a private preferences file, then sets an RTC_WAKEUP alarm whose broadcast
 * carries the id and JSON to NotificationReceiver, and returns the id. The receiver removes the id
 * from the same file when the alarm fires. cancel and cancelAll clear the alarm, any notification
 * already shown and the stored entry. The int form of the id links the alarm's request code and
 * the shown notification.
 */
package com.dalmeto.push.local.notification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.push.local.notification.util.PushUtils;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.push.api.local.ILocalNotification;
import com.dalmeto.sdk.push.api.local.LocalPushKey;
import com.dalmeto.sdk.push.api.local.NotificationCallback;
import com.dalmeto.sdk.push.api.util.Constants;
import com.dalmeto.sdk.util.Apps;

/**
 * 本地通知：register 以 AlarmManager 定时，到时由 NotificationReceiver 发出通知。
 * 未到时的通知ID记录在 SharedPreferences 中，供 cancelAll 取消。
 */
public class LocalNotification implements ILocalNotification {
    private static final String PREFS = "push_local_notification";

    @Override
    public void register(String data, NotificationCallback callback) {
        NotificationEntity entity;
        try {
            // On a parse failure the callback gets -1 and nothing is stored or scheduled.
            entity = JSON.parseObject(data, NotificationEntity.class);
        } catch (Exception e) {
            BaseLog.e("register local notification", e);
            callback.onError(-1, "invalid notification: " + e.getMessage());
            return;
        }
        // Null input can parse to null instead of throwing, so this second check is still needed.
        if (entity == null) {
            callback.onError(-1, "notification is empty");
            return;
        }
        Context context = Apps.getApplication();
        // This one id is the preferences key, the intent extra and, turned into an int, the
        // request code and notification id.
        String notificationId = PushUtils.generateRequestId();
        // Stored before the alarm is set so that cancelAll can find the id even if the alarm fires
        // later.
        prefs(context).edit().putString(notificationId, data).apply();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device. A time already past,
        // including 0 when the JSON lacks the field, fires at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, entity.getNotificationStartTimestamp(),
                alarmIntent(context, notificationId, data));

        JSONObject result = new JSONObject();
        result.put(LocalPushKey.KEY_NOTIFICATION_ID, notificationId);
        callback.onSuccess(result);
    }

    @Override
    public void cancel(String json) {
        // An object without the id key gives null, which the private cancel ignores.
        JSONObject object = JSON.parseObject(json);
        if (object != null) {
            cancel(Apps.getApplication(), object.getString(LocalPushKey.KEY_NOTIFICATION_ID));
        }
    }

    @Override
    public void cancelAll() {
        Context context = Apps.getApplication();
        // Every stored key is treated as a pending id, and cancel removes each one as it goes.
        for (String notificationId : prefs(context).getAll().keySet()) {
            cancel(context, notificationId);
        }
    }

    private static void cancel(Context context, String notificationId) {
        if (notificationId == null) {
            return;
        }
        BaseLog.d("cancel local notification " + notificationId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Intent matching ignores extras, so a PendingIntent rebuilt with null data still matches
        // the one set in register: same receiver class and same request code.
        PendingIntent pendingIntent = alarmIntent(context, notificationId, null);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself as well means it cannot be sent again.
        pendingIntent.cancel();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification if it was already posted, since the receiver posts it under
        // this same int.
        notificationManager.cancel(PushUtils.requestIdToInt(notificationId));
        prefs(context).edit().remove(notificationId).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static PendingIntent alarmIntent(Context context, String notificationId, String data) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra(Constants.KEY_NOTIFICATION_ID, notificationId);
        intent.putExtra(Constants.INTENT_EXTRA_NOTIFICATION, data);
        // With FLAG_UPDATE_CURRENT, a later intent for the same request code replaces the extras.
        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The alarm is found again by this int together with the receiver class, not by the string
        // id.
        return PendingIntent.getBroadcast(context, PushUtils.requestIdToInt(notificationId), intent, flags);
    }
}

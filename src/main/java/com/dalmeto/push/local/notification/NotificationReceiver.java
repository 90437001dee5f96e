/*
 * When a LocalNotification alarm fires, the id is dropped from the pending store and the carried
 * JSON is parsed into a NotificationEntity. A notification is then posted under the int form of
 * the id, which is what lets LocalNotification.cancel remove it. Its tap intent reopens the app's
 * launch activity with the flag, data and id as extras.
 */
package com.dalmeto.push.local.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalmeto.push.local.notification.model.NotificationEntity;
import com.dalmeto.push.local.notification.util.PushUtils;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.push.api.util.Constants;

/**
 * 本地通知到时：发出通知，点击后以 intentFromNotification 拉起应用（ActivityLifecycle 上报点击）
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String notificationId = intent.getStringExtra(Constants.KEY_NOTIFICATION_ID);
        String data = intent.getStringExtra(Constants.INTENT_EXTRA_NOTIFICATION);
        BaseLog.i("local notification fired " + notificationId);
        // Removed first so that cancelAll no longer counts this id as pending once it has fired.
        LocalNotification.prefs(context).edit().remove(notificationId).apply();
        NotificationEntity entity = JSON.parseObject(data, NotificationEntity.class);
        // The same int as the alarm's request code and the notification id
        // LocalNotification.cancel removes.
        int id = PushUtils.requestIdToInt(notificationId);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.putExtra(Constants.INTENT_FORM_NOTIFICATION, true);
        launch.putExtra(Constants.INTENT_EXTRA_NOTIFICATION, data);
        launch.putExtra(Constants.KEY_NOTIFICATION_ID, notificationId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Keyed by the notification's int so that each notification has its own PendingIntent.
        // With one fixed code, FLAG_UPDATE_CURRENT would overwrite the extras of notifications
        // already shown.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, launch, flags);

        // An empty iconName, or a name with no matching drawable in the app package, gives 0. The
        // code then falls back to the app icon, and then to the system default icon.
        int icon = TextUtils.isEmpty(entity.getIconName()) ? 0
                : context.getResources().getIdentifier(entity.getIconName(), "drawable", context.getPackageName());
        if (icon == 0) {
            icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from Android 8. Creating a channel that already exists does no harm, so
        // this runs on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "notification", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification once it is tapped.
        builder.setContentTitle(entity.getTitle())
                .setSubText(entity.getSubtitle())
                .setContentText(entity.getBody())
                .setSmallIcon(icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(id, builder.build());
    }
}

/*
 * Builds and posts the download notifications: progress, completion, pause for lack of network,
 * and a foreground-service notice. All of them use one low-importance channel. Title and body text
 * come from four static overrides set by init; when an override is empty, a string resource looked
 * up by name through ResourceHelper is used instead. Every posted notification shares the id from
 * getNotificationId, so each notify replaces the one before and cancel removes whichever is
 * showing. Each builder targets NOTIFICATION_CHANNEL_ID, so createNotificationChannel needs to run
 * before posting.
 */
package com.beltador.gamelib.utils.download;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.ResourceHelper;

import java.util.Locale;

public class DownloadNotificationUtils {

    public static final String NOTIFICATION_CHANNEL_ID = "dalremex_download_service_channel";
    public static final String NOTIFICATION_CHANNEL_NAME = "download service";
    /**
     * Static overrides shared by every caller; null or empty means the resource string is used.
     */
    private static String downloadingTitle;
    private static String downloadingBody;
    private static String completedTitle;
    private static String completedBody;

    public static Notification createProgressNotification(Context context) {
        // Progress 0 shows a bar at 0% rather than no bar.
        return createProgressNotification(context, 0);
    }

    @Since("2.0.8")
    public static Notification createProgressNotification(Context context, int progress) {
        String downloadingTitle = DownloadNotificationUtils.getDownloadingTitle(context);
        String downloadingBody = DownloadNotificationUtils.getDownloadingBody(context, progress);

        // A 0 id is swapped for the system arrow icon inside createNotification.
        int drawableId = ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon");

        return createNotification(context, downloadingTitle, downloadingBody, drawableId, progress);
    }

    public static Notification buildForegroundNotification(Context context) {
        String contentTitle = ResourceHelper.getString(context, "beltador_download_service_foreground_notification_title");
        String contentText = ResourceHelper.getString(context, "beltador_download_service_foreground_notification_content");
        int drawableId = ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon");

        // Uses NotificationCompat and, unlike createNotification, sets no content intent, progress
        // bar or auto-cancel.
        return new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(drawableId == 0 ? android.R.drawable.arrow_down_float : drawableId).
                build();
    }

    public static void createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // Creates the channel only when none exists yet, so repeated calls do nothing.
        if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            PGLog.d("create notification channel");
            // IMPORTANCE_LOW posts without sound.
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    public static void notifyProgress(Context context, int progress) {
        PGLog.d("notifyProgress " + progress);
        // Rebuilds the title and body on each call, so the body shows the current percentage
        // unless an override is set.
        notify(context, DownloadNotificationUtils.getDownloadingTitle(context), DownloadNotificationUtils.getDownloadingBody(context, progress), ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon"), progress);
    }

    public static void notify(Context context, String title, String body, int icon) {
        // -1 means no progress bar; the completion and pause messages use this path.
        notify(context, title, body, icon, -1);
    }

    private static void notify(Context context, String title, String body, int icon, int progress) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        Notification notification = createNotification(context, title, body, icon, progress);

        // The fixed id 1001 makes this post replace any earlier download notification.
        notificationManager.notify(DownloadNotificationUtils.getNotificationId(),
                notification);
    }

    public static Notification createNotification(Context context, String title, String body, int icon, int progress) {
        // 点击通知后打开应用的启动页
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // From Android 12 a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE there.
        // FLAG_UPDATE_CURRENT with request code 0 reuses and updates one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(icon == 0 ? android.R.drawable.arrow_down_float : icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true);
        // a negative progress means no progress bar
        if (progress >= 0) {
            // Progress is read against a maximum of 100, so 42 fills 42% of the bar.
            builder.setProgress(100, progress, false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Asks the system to show the notification at once when it backs a foreground service,
            // instead of deferring it.
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        return builder.build();
    }

    public static void cancel(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        // Removes whichever notification currently holds id 1001.
        notificationManager.cancel(DownloadNotificationUtils.getNotificationId());
    }

    public static Notification createCompletedNotification(Context context) {
        // Override text wins when non-empty, otherwise the completion resources are used; -1 means
        // no progress bar.
        return createNotification(context,
                TextUtils.isEmpty(completedTitle) ? ResourceHelper.getString(context, "beltador_download_service_notification_completed_title") : completedTitle,
                TextUtils.isEmpty(completedBody) ? ResourceHelper.getString(context, "beltador_download_service_notification_completed_content") : completedBody,
                ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon"), -1);
    }

    public static void notifyCompleted(Context context) {
        // Chooses text the same way as createCompletedNotification, but posts the result instead
        // of returning it.
        String title = TextUtils.isEmpty(completedTitle) ? ResourceHelper.getString(context, "beltador_download_service_notification_completed_title") : completedTitle;
        String body = TextUtils.isEmpty(completedBody) ? ResourceHelper.getString(context, "beltador_download_service_notification_completed_content") : completedBody;
        notify(context, title, body, ResourceHelper.getDrawableId(context, "beltador_download_service_small_icon"));
    }

    public static int getNotificationId() {
        return 1001;
    }

    private static String getDownloadingTitle(Context context) {
        // A non-empty override wins over the resource string.
        return TextUtils.isEmpty(downloadingTitle) ? ResourceHelper.getString(context, "dalremex_download_progress_title") : downloadingTitle;
    }

    private static String getDownloadingBody(Context context, int progress) {
        // The resource is a format pattern that receives, for example, "42%" for progress 42. An
        // override is returned unchanged, so the percentage is not shown then.
        return TextUtils.isEmpty(downloadingBody) ? String.format(Locale.CHINA, ResourceHelper.getString(context, "dalremex_download_progress_content"), progress + "%") : downloadingBody;
    }

    /**
     * Overwrites all four overrides on each call; pass null or empty for any text that should fall
     * back to its resource.
     */
    static void init(String downloadingTitle, String downloadingBody, String completedTitle, String completedBody) {
        DownloadNotificationUtils.downloadingTitle = downloadingTitle;
        DownloadNotificationUtils.downloadingBody = downloadingBody;
        DownloadNotificationUtils.completedTitle = completedTitle;
        DownloadNotificationUtils.completedBody = completedBody;
    }

    static void notifyPauseBecauseNetwork() {
        // Takes the Application from the DALREMEX singleton, so callers need no Context.
        final Application application = DALREMEX.getInstance().getApplication();

        notify(application, ResourceHelper.getString(application, "dalremex_download_pause_without_wifi_notification_title"), ResourceHelper.getString(application, "dalremex_download_pause_without_wifi_notification_content"), ResourceHelper.getDrawableId(application, "beltador_download_service_small_icon"));
    }
}

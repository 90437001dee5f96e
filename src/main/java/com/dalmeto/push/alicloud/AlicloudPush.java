/*
 * Wraps the cloud push SDK behind IRemotePush. startup creates the notification channel and
 * initialises PushServiceFactory with the Application; the other methods then reach the SDK
 * through PushServiceFactory.getCloudPushService. init registers with the cloud channel and then
 * registers each vendor channel whose config value is present. The tag methods bind or unbind tags
 * and forward the SDK result to the caller's HandleTagCallback, and addTag also sends a TLog event
 * on success or failure.
 */
package com.dalmeto.push.alicloud;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.compat.tlog.TLogConfig;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.sdk.push.api.remote.ExtraInfo;
import com.dalmeto.sdk.push.api.remote.HandleTagCallback;
import com.dalmeto.sdk.push.api.remote.IRemotePush;
import com.dalmeto.sdk.push.api.remote.RemoteVendor;
import com.dalmeto.sdk.util.Apps;

/**
 * description: 阿里云推送
 */
public class AlicloudPush implements IRemotePush {
    /**
     * Keys read through ResUtils.getStringConfig; init skips a vendor whose checked value is
     * empty, which for this vendor is the app key rather than an id.
     */
    private static final String KEY_OPPO_PUSH_APP_KEY = "OPPO_PUSH_APP_KEY";
    private static final String KEY_OPPO_PUSH_APP_SECRET = "OPPO_PUSH_APP_SECRET";

    private static final String KEY_MEIZU_PUSH_APP_KEY = "MEIZU_PUSH_APP_KEY";
    private static final String KEY_MEIZU_PUSH_APP_ID = "MEIZU_PUSH_APP_ID";
    private static final String KEY_VIVO_PUSH_APP_ID = "VIVO_PUSH_APP_ID";
    private static final String KEY_HUAWEI_PUSH_APP_ID = "HUAWEI_PUSH_APP_ID";
    private static final String KEY_MI_PUSH_APP_KEY = "MI_PUSH_APP_KEY";
    private static final String KEY_MI_PUSH_APP_ID = "MI_PUSH_APP_ID";
    /**
     * On Android O and later createNotificationChannel throws if this value is empty.
     */
    private static final String KEY_ALI_NOTIFICATION_CHANNEL_ID = "ALI_NOTIFICATION_CHANNEL_ID";

    @Override
    public void startup(Application app) {
        BaseLog.i("AlicloudPush startup");
        // An empty channel id on Android O or later throws here, so PushServiceFactory.init is
        // then never reached.
        createNotificationChannel(app);
        PushServiceFactory.init(app);
    }

    @Override
    public void init() {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        if (AppUtil.isDebugMode()) {
            // Raises SDK logging only in debug builds.
            pushService.setLogLevel(2);
        }


        Application context = Apps.getApplication();
        // Registration is asynchronous and both outcomes are only logged; the vendor registrations
        // below do not wait for it.
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                BaseLog.e("init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                BaseLog.e("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        // 仅在配置了对应厂商参数时注册厂商通道
        if (!TextUtils.isEmpty(ResUtils.getStringConfig(context, KEY_HUAWEI_PUSH_APP_ID))) {
            BaseLog.d("init huawei push");
            HuaWeiRegister.register(context);
        }

        if (!TextUtils.isEmpty(ResUtils.getStringConfig(context, KEY_MI_PUSH_APP_ID))) {
            BaseLog.d("init mi push");
            // The id serves as the presence check; id and key are read again for the call itself.
            MiPushRegister.register(context, ResUtils.getStringConfig(context, KEY_MI_PUSH_APP_ID), ResUtils.getStringConfig(context, KEY_MI_PUSH_APP_KEY));
        }


        if (!TextUtils.isEmpty(ResUtils.getStringConfig(context, KEY_MEIZU_PUSH_APP_ID))) {
            BaseLog.d("init meizu push");
            MeizuRegister.register(context, ResUtils.getStringConfig(context, KEY_MEIZU_PUSH_APP_ID), ResUtils.getStringConfig(context, KEY_MEIZU_PUSH_APP_KEY));
        }

        if (!TextUtils.isEmpty(ResUtils.getStringConfig(context, KEY_VIVO_PUSH_APP_ID))) {
            BaseLog.d("init vivo push");
            VivoRegister.register(context);
        }

        if (!TextUtils.isEmpty(ResUtils.getStringConfig(context, KEY_OPPO_PUSH_APP_KEY))) {
            BaseLog.d("init oppo push");
            // Registered with key and secret; the secret is not checked for emptiness.
            OppoRegister.register(context, ResUtils.getStringConfig(context, KEY_OPPO_PUSH_APP_KEY), ResUtils.getStringConfig(context, KEY_OPPO_PUSH_APP_SECRET));

        }
    }

    @Override
    public String getDeviceToken() {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The cloud device id serves as the device token, and getExtraInfo and the TLog event read
        // it through this method.
        final String deviceToken = pushService.getDeviceId();
        BaseLog.i("alicloud deviceId = " + deviceToken);
        return deviceToken;
    }

    @Override
    public void addTag(final String[] tags, final HandleTagCallback callback) {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.bindTag(1, tags, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                BaseLog.d("addTag onSuccess : " + tags);
                // The caller is notified before the TLog report is built.
                callback.onSuccess(s);
                StringBuilder builder = new StringBuilder();
                // Joins tags with commas, e.g. {"a","b"} gives "a,b"; an empty array gives "",
                // which tlogWhenAddTags treats like null and omits.
                for (int i = 0; i < tags.length; i++) {
                    builder.append(tags[i]);
                    if (i < tags.length - 1) {
                        builder.append(",");
                    }
                }
                String tagsStr = builder.toString();
                tlogWhenAddTags(tagsStr);
            }

            @Override
            public void onFailed(String s, String s1) {
                callback.onError(s, s1);
                BaseLog.d("addTag onFailed : s " + s + ", s1" + s1);
                // A failed bind still reports a TLog event, only without the extra parameter.
                tlogWhenAddTags(null);
            }
        });
    }

    @Override
    public void removeTag(final String[] tags, final HandleTagCallback callback) {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Unlike addTag, removal sends no TLog event.
        pushService.unbindTag(1, tags, null, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
                BaseLog.d("removeTag onSuccess : " + tags);
            }

            @Override
            public void onFailed(String s, String s1) {
                callback.onError(s, s1);
                BaseLog.d("removeTag onFailed : s " + s + ", s1" + s1);
            }
        });
    }

    @Override
    public ExtraInfo getExtraInfo() {
        ExtraInfo extraInfo = new ExtraInfo();
        // Reads the device id from the SDK on each call rather than caching it.
        extraInfo.setDeviceId(getDeviceToken());
        extraInfo.setVendor(RemoteVendor.ALI);
        return extraInfo;
    }

    private void createNotificationChannel(Context context) {
        // 创建NotificationChannel
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // 推送通知通道，请设置为您的app包名
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notifyChannelId = ResUtils.getStringConfig(context, KEY_ALI_NOTIFICATION_CHANNEL_ID);
        if (TextUtils.isEmpty(notifyChannelId)) {
            throw new IllegalArgumentException("阿里云推送通知渠道Id，必须设置为官包包名，请在打包平台配置。");
        }

        CharSequence name = "push";
        String description = "推送通道";
        // High importance lets notifications on this channel appear as heads-up alerts.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel mChannel = new NotificationChannel(notifyChannelId, name, importance);
        mChannel.setDescription(description);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        // Android reads the array as alternating off and on durations in milliseconds, starting
        // with a wait.
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

        // Creating a channel whose id already exists does not add a second channel, so calling
        // startup again leaves one channel.
        mNotificationManager.createNotificationChannel(mChannel);
    }

    private void tlogWhenAddTags(String tagsStr) {
        // Any exception while building or sending the event is printed and swallowed, so the tag
        // callback path is not interrupted.
        try {
            TLogCompat.Builder builder = TLogCompat.newBuilder("SDKRouterEvent")
                    .setParameter("eventValue7", "Push");
            if (!TextUtils.isEmpty(tagsStr)) {
                builder.setParameter("extra", tagsStr);
            }
            // The device id is added as eventValue8 only when non-empty.
            String deviceToken = getDeviceToken();
            if (!TextUtils.isEmpty(deviceToken)) {
                builder.setParameter("eventValue8", deviceToken);
            }
            builder.cache(true)
                    .setCacheType(TLogConfig.TLogType_SdkRouterEvent)
                    .create()
                    .reportTLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

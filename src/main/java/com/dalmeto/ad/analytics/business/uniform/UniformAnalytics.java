/*
 * Connects the game library's analytics plugin interface to the shared PaperAdAnalytics instance.
 * When the application is created, it reads AppsFlyer, Google, Facebook and AppLog settings from
 * string config and starts the tracker with them. Event calls are then forwarded to track, and the
 * active-event call passes the map from initialize on to the caller's callback.
 */
package com.dalmeto.ad.analytics.business.uniform;

import android.content.Context;
import android.text.TextUtils;

import com.beltador.gamelib.Plugin.base.IAnalytics;
import com.beltador.gamelib.Plugin.base.ICallback;
import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.ad.analytics.common.api.StartupParams;

public class UniformAnalytics implements IAnalytics {

    private static final String FB_MOBILE_PURCHASE = "fb_mobile_purchase";

    /**
     * Nothing happens here; all startup work is in onApplicationCreate.
     */
    @Override
    public void init() {

    }

    @Override
    public void onApplicationCreate(Context application) {
        StartupParams.Builder builder = new StartupParams.Builder()
                .setAppsflyerAppKey(ResUtils.getStringConfig(application, "APPSFLYER_APP_KEY"))
                .setGoogleClientId(ResUtils.getStringConfig(application, "GOOGLE_CLIENT_ID"))
                .setFacebookAppId(ResUtils.getStringConfig(application, "FACEBOOK_APP_ID"))
                .setAppLogAppId(ResUtils.getStringConfig(application, "BYTEDANCE_APPLOG_APP_ID"))
                .setAppLogChannel(ResUtils.getStringConfig(application, "BYTEDANCE_APPLOG_CHANNEL"));
        PaperAdAnalytics.getInstance().startup(application, builder.build());
    }

    @Override
    public void trackEvent(String eventName, String eventValue, int trackEventType) {
        // Events named fb_mobile_purchase are dropped here and never reach the tracker.
        if (TextUtils.equals(FB_MOBILE_PURCHASE, eventName)) {
            return;
        }
        PaperAdAnalytics.getInstance().track(trackEventType, eventName, eventValue);
    }

    @Override
    public boolean isSupportMethod(String key) {
        // Every key is reported as supported.
        return true;
    }

    @Override
    public void onActiveEvent(final ICallback callback) {
        // The map produced by initialize is passed to the callback unchanged.
        PaperAdAnalytics.getInstance().initialize(map -> callback.callback(map));
    }
}

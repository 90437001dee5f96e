/*
 * Obtains the AppsFlyer UID through reflection, so the AppsFlyer library is not needed at compile
 * time. A static probe records whether that library's class can be loaded, and hasEnv reports it.
 * onInitialize schedules the lookup on the SDK's default executor. The result is stored in a
 * volatile field and dispatched as APPSFLYER_ID, so getValue returns null until that background
 * task has finished.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;
import android.text.TextUtils;

import com.beltador.gamelib.internal.SdkExecutors;
import com.dalmeto.ad.analytics.common.track.AdEvent;
import com.dalmeto.ad.analytics.common.track.AdEventReporter;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;

import java.lang.reflect.Method;

/**
 * AppFlyers - UID
 * <br><br>
 * get appsflyer id
 */
public class AFUidProvider extends AbsProvider<String> {

    private static final String APPS_FLYER_LIB = "com.appsflyer.AppsFlyerLib";

    private volatile String mAFUid;

    /**
     * Set once in the static initializer; false when the AppsFlyer class cannot be found.
     */
    private static volatile boolean sHasEnv = false;

    static {
        try {
            Class.forName(APPS_FLYER_LIB);
            sHasEnv = true;
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
            sHasEnv = false;
        }
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // The lookup runs on the executor, so onInitialize returns before mAFUid is set.
        SdkExecutors.getDefaultExecutorService().execute(this::initAFUid);
    }

    @Override
    public boolean hasEnv() {
        return sHasEnv;
    }

    @Override
    public String getValue() {
        return mAFUid;
    }

    private void initAFUid() {
        try {
            AdEventReporter.report(AdEvent.AF_ID_START);
            Class<?> clz = Class.forName("com.appsflyer.AppsFlyerLib");
            Method getInstance = clz.getDeclaredMethod("getInstance");
            Object appsFlyerLib = getInstance.invoke(null);
            Method getAppsFlyerUID = clz.getDeclaredMethod("getAppsFlyerUID", Context.class);
            Object ret = getAppsFlyerUID.invoke(appsFlyerLib, Apps.getApplication());
            // The id is dispatched even when empty, after the success or failure event is
            // reported; a reflective failure before this point is only logged, and nothing is
            // dispatched.
            mAFUid = Utils.formattedId(ret);
            if (!TextUtils.isEmpty(mAFUid)){
                AdEventReporter.report(AdEvent.AF_ID_SUCCESS);
            }else {
                AdEventReporter.report(AdEvent.AF_ID_FAILURE);
            }
            ProviderManager.getInstance().dispatchId(IdType.APPSFLYER_ID, mAFUid);
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
        } catch (Throwable e) {
            DLog.w(e);
        }
    }
}

/*
 * Obtains the Google advertising ID asynchronously and publishes it. hasEnv checks Play services
 * availability once and caches the answer. onInitialize starts Gaid.request on the SDK's default
 * executor, and its callback stores the id in mGaid and dispatches it to ProviderManager as
 * IdType.GAID. getValue returns mGaid, which stays null until that callback runs, and also stays
 * null if the request reports an error.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;

import com.beltador.gamelib.internal.SdkExecutors;
import com.dalmeto.gaid.Gaid;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.util.Apps;

public class GaidProvider extends AbsProvider<String> {

    private volatile String mGaid;
    /**
     * Boxed so that null means not checked yet; there is no lock, so two threads calling hasEnv at
     * the same time may both query Play services.
     */
    private volatile Boolean mHasEnv;

    public GaidProvider() {
    }

    @Override
    public boolean hasEnv() {
        if(mHasEnv == null){
            Context context = Apps.getApplication();
            // 0 means Google Play services are available
            mHasEnv = Gaid.isGooglePlayServicesAvailable(context) == 0;
            if (mHasEnv == null) {
                mHasEnv = false;
            }
        }
        return mHasEnv;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        Context context = Apps.getApplication();
        Gaid.setExecutor(SdkExecutors.getDefaultExecutorService());
        Gaid.request(context, 5_000L, new Gaid.Callback() {
            @Override
            public void onResult(String id) {
                mGaid = id;
                ProviderManager
                        .getInstance()
                        .dispatchId(
                                IdType.GAID,
                                mGaid
                        );
            }

            @Override
            public void onError(Throwable e) {
                DLog.printStackTrace(e);
            }
        });
    }

    @Override
    public String getValue() {
        return mGaid;
    }
}

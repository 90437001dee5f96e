/*
 * Forwards the application's attachBaseContext, onCreate and onTerminate events unchanged to Sdk.
 * In onCreate, an SdkAdaptInitListener is registered with InitService through onInitSticky only
 * after Sdk.onCreate has run, so Sdk is already created when the listener is attached.
 */
package com.dalmeto.sdk.adapter;

import android.app.Application;
import android.content.Context;

import com.beltador.gamelib.sdk.Sdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.IApplicationCallback;
import com.dalmeto.sdk.core.service.InitService;

public class SdkAdaptApplication implements IApplicationCallback {

    @Override
    public void onAttachBaseContext(Application application, Context base) {
        Sdk.attachBaseContext(application, base);
    }

    @Override
    public void onCreate(Application application) {
        Sdk.onCreate(application);
        XServiceManager.getService(InitService.class).onInitSticky(new SdkAdaptInitListener());
    }

    @Override
    public void onTerminate(Application application) {
        Sdk.onTerminate(application);
    }

}

/*
 * Forwards the three Application lifecycle callbacks to Sdk, each after the framework's own super
 * call, so an app extending this class hooks the SDK into attach, create and terminate.
 */
package com.beltador.gamelib;

import android.app.Application;
import android.content.Context;

import com.beltador.gamelib.sdk.Sdk;

/**
 * PC Application Base
 */
public class PCApplication extends Application {


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Sdk.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Sdk.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Sdk.onTerminate(this);
    }
}

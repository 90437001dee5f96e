/*
 * Forwards the Application's attach, create and terminate callbacks to XSdk, each after the
 * framework's super call.
 */
package com.beltador.gamelib;

import android.app.Application;
import android.content.Context;

import com.dalmeto.sdk.core.XSdk;

public class XSDKApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // XSdk receives both the Application and the raw base context at attach time, before
        // onCreate runs.
        XSdk.onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XSdk.onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        XSdk.onTerminate(this);
    }
}

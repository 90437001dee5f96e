/*
 * Hands the Application passed to onCreate to a BeltadorInitializer that this callback object
 * creates and owns, one initializer per callback instance.
 */
package com.dalmeto.pcsdktp.xsdk;

import android.app.Application;

import com.beltador.pcsdktp.BeltadorInitializer;
import com.dalmeto.sdk.core.impl.SimpleApplicationCallback;

public class PGameApplication extends SimpleApplicationCallback {
    BeltadorInitializer initializer = new BeltadorInitializer();

    @Override
    public void onCreate(Application application) {
        initializer.onCreate(application);
    }
}

package com.beltador.compat;

import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.gamelib.xsdk.PSDKActivityCallback;

public class DALREMEXCompat {
    /**
     * The delegate receives the Activity events that XSDK hands to PSDKActivityCallback.
     */
    public static void addActivityLifeCycleListener(ActivityLifecycleDelegate delegate) {
        PSDKActivityCallback.addCallback(delegate);
    }
}

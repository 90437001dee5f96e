/*
 * Holds one process-wide IEchoTracker. preInit creates an EchoTrackerImpl from the application
 * context, and getInstance and init throw IllegalStateException until that has happened. Both
 * access paths lock on the class.
 */
package com.dalmeto.android.echotracker.api;

import android.content.Context;

import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.impl.EchoTrackerImpl;

public class EchoTracker {
    private static IEchoTracker sEchoTracker = null;

    private EchoTracker() {
    }

    public static IEchoTracker getInstance() {
        synchronized (EchoTracker.class) {
            if (sEchoTracker == null) {
                throw new IllegalStateException("You must call preInit() first");
            }

            return sEchoTracker;
        }
    }

    /**
     * Forwards the token and config to initialize on the instance created by preInit.
     */
    public static void init(String token, Config config) {
        getInstance().initialize(token, config);
    }

    public static void preInit(Context context) {
        if (context == null) {
            throw new NullPointerException("context can not be null");
        }

        synchronized (EchoTracker.class) {
            if (sEchoTracker == null) {
                // Stores the application context rather than the argument; later preInit calls
                // keep the first instance.
                sEchoTracker = new EchoTrackerImpl(context.getApplicationContext());
            }
        }
    }
}

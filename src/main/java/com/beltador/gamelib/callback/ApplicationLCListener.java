/*
 * Listener for the host Application's base context, creation and termination events.
 */
package com.beltador.gamelib.callback;

import android.app.Application;
import android.content.Context;

/**
 * Application lifecycle events.
 */
public interface ApplicationLCListener {
    void attachBaseContext(Context base);

    void onCreate(Application application);

    void onTerminate();
}

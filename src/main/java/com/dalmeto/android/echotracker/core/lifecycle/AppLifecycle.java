/*
 * Declares callbacks for the app moving to the foreground and to the background.
 */
package com.dalmeto.android.echotracker.core.lifecycle;

public interface AppLifecycle {
    void onAppForeground();

    void onAppBackground();
}

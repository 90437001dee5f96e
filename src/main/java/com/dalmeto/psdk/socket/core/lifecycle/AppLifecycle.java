package com.dalmeto.psdk.socket.core.lifecycle;

/**
 * The whole app moving between foreground and background.
 */
public interface AppLifecycle {

    void onAppForeground();

    void onAppBackground();
}

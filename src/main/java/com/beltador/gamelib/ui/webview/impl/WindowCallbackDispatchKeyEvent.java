package com.beltador.gamelib.ui.webview.impl;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.beltador.gamelib.callback.WindowCallbackWrapper;

/**
 * While the web view is on the window, the window's keys go to it; once it is gone they go the
 * window's usual way again.
 */
public class WindowCallbackDispatchKeyEvent implements WindowCallbackWrapper.DispatchKeyEvent {
    private final View web;

    public WindowCallbackDispatchKeyEvent(View web) {
        this.web = web;
    }

    @Override
    public Boolean dispatchKeyEvent(KeyEvent event) {
        if (web.isAttachedToWindow()) {
            return web.dispatchKeyEvent(event);
        }
        return web.getContext() instanceof Window.Callback && ((Window.Callback) web.getContext()).dispatchKeyEvent(event);
    }
}

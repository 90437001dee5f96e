package com.beltador.gamelib.ui.webview.impl;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.beltador.gamelib.callback.WindowCallbackWrapper;

/**
 * While the web view is on the window, the window's touches go to it (the game under it gets
 * none); once it is gone they go the window's usual way again.
 */
public class WindowCallbackDispatchTouchEvent implements WindowCallbackWrapper.DispatchTouchEvent {
    private final View web;

    public WindowCallbackDispatchTouchEvent(View web) {
        this.web = web;
    }

    @Override
    public Boolean dispatchTouchEvent(MotionEvent event) {
        if (web.isAttachedToWindow()) {
            web.dispatchTouchEvent(event);
            return true;
        }
        return web.getContext() instanceof Window.Callback && ((Window.Callback) web.getContext()).dispatchTouchEvent(event);
    }
}

package com.beltador.gamelib.ui.webview.js.command;

import android.content.Context;

import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.utils.ThreadPoolUtil;

import java.util.concurrent.Executor;

/**
 * A command the page can call; it answers through bridge.sendToWeb.
 */
public abstract class BaseJsCommand {

    private static final Executor IO = ThreadPoolUtil.single("web-js-command", true);

    public abstract void execute(Context context, IJsBridge bridge, JsParameter data);

    /**
     * Runs work off the main thread (the @JavascriptInterface thread must not block).
     */
    protected void io(Runnable runnable) {
        IO.execute(runnable);
    }
}

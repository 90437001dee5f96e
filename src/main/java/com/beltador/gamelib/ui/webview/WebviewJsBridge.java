/*
 * Receives the page's JSON calls, parses each into a JsParameter and runs the named command
 * through CommandManager against the wrapped IJsBridge.
 */
package com.beltador.gamelib.ui.webview;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.ui.webview.js.CommandManager;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.utils.Results;

/**
 * The page's "androidBridge" object in WebviewActivity: androidBridge.handle(json) runs the
 * named command, whose answer reaches the page's onNativeMessage.
 */
public class WebviewJsBridge {
    private final OpenWebParams params;
    private final IJsBridge bridge;

    public WebviewJsBridge(OpenWebParams params, IJsBridge bridge) {
        this.params = params;
        this.bridge = bridge;
    }

    @JavascriptInterface
    public void handle(String json) {
        PGLog.d("json = " + json);
        // Called on a WebView background thread, not the UI thread.
        JsParameter jsParameter = JSON.parseObject(json, JsParameter.class);
        boolean executed = CommandManager.getInstance().execute(bridge.getWebView().getContext(), bridge, jsParameter);
        if (!executed) {
            // An unknown method is answered at once with code -9 and "not support", tagged with
            // the page's call id so the page can match the answer to its call.
            bridge.sendToWeb(Results.error(new JSCallbackBean(jsParameter.getId()), -9, "not support"));
        }
    }
}

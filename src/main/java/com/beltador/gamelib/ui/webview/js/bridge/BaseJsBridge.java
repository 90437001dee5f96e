/*
 * Provides the shared native-to-page side of a WebView bridge: values are serialized with
 * fastjson, turned into a "javascript:" call and run on the main thread. sendToWeb URL-encodes a
 * callback's message and data and passes the wrapper to callJs. callJs builds the call text and
 * hands it to runScript, which posts evaluation onto the main looper. Subclasses supply the
 * WebView through getWebView, and a script is dropped without error when that returns null.
 */
package com.beltador.gamelib.ui.webview.js.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public abstract class BaseJsBridge implements IJsBridge {

    public void runOnUiThread(Runnable runnable) {
        mainHandle.post(runnable);
    }

    @Override
    public void callJs(String function, Object... args) {
        String script;
        // With no arguments the call is emitted bare, e.g. function "f" gives javascript:f().
        if (args == null || args.length == 0) {
            script = String.format("javascript:%s()", function);
        } else {
            StringBuilder builder = new StringBuilder();
            // Each argument is serialized to JSON and joined with commas, and the joined text is
            // placed inside one single-quoted argument, e.g. one bean gives
            // javascript:onNativeMessage('{...}').
            for (int i = 0; i < args.length; i++) {
                builder.append(JSON.toJSONString(args[i]));
                if (i < (args.length - 1)) {
                    builder.append(',');
                }
            }
            script = String.format("javascript:%s('%s')", function, builder.toString());
        }
        PGLog.e(script);
        runScript(script);
    }

    /**
     * Runs the script through WebView#evaluateJavascript, which is asynchronous
     * and needs to be executed in the main thread
     * @param script Js script
     */
    @Override
    public void runScript(String script) {
        runOnUiThread(() -> {
            WebView webView = getWebView();
            if (webView == null) {
                return;
            }
            // The prefix is added only when missing, so both callJs output and raw scripts are
            // accepted.
            webView.evaluateJavascript(script.startsWith("javascript:") ? script : "javascript:" + script, null);
        });
    }

    @Override
    public void sendToWeb(JSCallbackBean bean) {
        // A new bean is built so the caller's bean stays unchanged; URL-encoding msg and data
        // turns quotes into percent escapes, so they cannot end the quoted argument that callJs
        // builds.
        JSCallbackBean wrapper = new JSCallbackBean(bean.getHandleId());
        wrapper.setRet(bean.getRet());
        wrapper.setMsg(urlEncode(bean.getMsg()));
        wrapper.setData(urlEncode(bean.getData()));

        callJs("onNativeMessage", wrapper);
    }

    /**
     * Converts objects to Json and encodes them using URLEncoder
     *
     * @param obj object
     * @return URL-encoded Json string, returns null if an internal error occurs
     */
    public static String urlEncode(Object obj) {
        // Null maps straight to null without serialization, so an absent msg or data stays absent.
        if (obj == null) {
            return null;
        }
        try {
            return URLEncoder.encode(JSON.toJSONString(obj), "utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Shared by all bridge instances; post always queues the work on the main thread, even when
     * the caller is already on it.
     */
    private static final Handler mainHandle = new Handler(Looper.getMainLooper());

}

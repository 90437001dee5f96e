/*
 * Builds a WebView screen on WebLayout that talks to page scripts through a JavaScript bridge. The
 * constructor parses the JSON argument into OpenWebParams and creates a ViewJsBridge with a window
 * controller for the host. It registers the bridge with WebManager, sets the bar's visibility and
 * back and exit actions, extends the user agent and exposes handle to scripts. It then loads the
 * URL and installs its own WebViewClient. Calls to handle run commands through CommandManager, and
 * detaching from the window unregisters the bridge.
 */
package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.OpenWebParams;
import com.beltador.gamelib.ui.webview.WebManager;
import com.beltador.gamelib.ui.webview.js.CommandManager;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.ui.webview.js.WebWindowController;
import com.beltador.gamelib.ui.webview.js.bridge.ViewJsBridge;
import com.beltador.gamelib.utils.Results;

public class WebViewLayout extends WebLayout {
    private final CommandManager commandManager;
    private final IJsBridge jsBridge;
    private final ProgressBar mProgressBar;


    public WebViewLayout(Context context) {
        this(context, null, "{}");
    }

    public WebViewLayout(Context context, Object host, String url) {
        super(context);
        setFitsSystemWindows(true);
        PGLog.d("WebViewLayout host: " + host);
        // The url argument is JSON, not an address; the no-argument constructor passes "{}", an
        // empty object.
        OpenWebParams params = JSON.parseObject(url, OpenWebParams.class);
        WebIndicator indicator = getIndicator();
        mProgressBar = indicator.getProgressBar();
        WebView webView = getWebView();
        commandManager = CommandManager.getInstance();
        WebWindowController controller = WebWindowControllerFactory.getController(this, host);
        jsBridge = new ViewJsBridge(webView, this, url, controller);
        // Registered here and removed in onDetachedFromWindow, so registration lasts as long as
        // the view stays attached.
        WebManager.register(jsBridge);
        indicator.getTitleBar().setVisibility(params.isShowNavigationBar() ? VISIBLE : GONE);
        setOnBackViewClickListener(view -> jsBridge.back());
        setOnExitViewClickListener(view -> jsBridge.closePage());
        if (DALREMEX.getInstance().isDebugMode(getContext())) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        // Appends the app id and SDK version as " DeutolsWebSDK/<appId>/<version>" so that pages
        // can recognise the embedding SDK.
        userAgent += String.format(" DeutolsWebSDK/%s/%s", DALREMEX.getInstance().getAppId(), BuildConfig.SDK_VERSION);
        settings.setUserAgentString(userAgent);
        // Exposes this object's @JavascriptInterface methods, here handle, to page scripts under
        // the name androidBridge.
        webView.addJavascriptInterface(this, "androidBridge");
        webView.loadUrl(params.getUrl());
        // Replaces the client that WebLayout installed. On a titled page without an error, this
        // one hides the error panel's refresh button, not the top bar's refresh view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                indicator.getBackView().setVisibility(view.canGoBack() ? VISIBLE : GONE);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)
                        && View.GONE == getNetworkErrorLayout().getVisibility()) {
                    indicator.setTitle(title);
                    getRefreshButton().setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                PGLog.d("onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);
                setNetworkError(errorCode);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On key down, the event is consumed only when there is history, so the matching up event
        // arrives. On up, the WebView goes back, or the method returns false and the host handles
        // back itself.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return getWebView().canGoBack();
            }
            if (getWebView().canGoBack()) {
                getWebView().goBack();// 返回前一个页面
            } else {
                return false;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @JavascriptInterface
    public void handle(String json) {
        PGLog.d("json = " + json);
        JsParameter jsParameter = JSON.parseObject(json, JsParameter.class);
        boolean executed = commandManager.execute(getContext(), jsBridge, jsParameter);
        if (!executed) {
            jsBridge.sendToWeb(Results.error(new JSCallbackBean(jsParameter.getId()), -9, "not support"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WebManager.remove(jsBridge);
        PCRouter.onWebViewClosed();
    }

}

package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.gamelib.ui.webview.client.SecurityWebClient;

/**
 * A WebView whose two client slots always hold the composites below. The set methods append to
 * them instead of replacing them.
 */
public class GameWebView extends WebView {

    /**
     * Field initializers run after the WebView super constructor returns and before the
     * constructor body below.
     */
    private final GameWebClient mGameWebClient = new GameWebClient();

    private final GameWebChromeClient mGameWebChromeClient = new GameWebChromeClient();

    public GameWebView(@NonNull Context context) {
        this(context, null);
    }

    public GameWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public GameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, android.R.style.Widget_WebView);
    }

    /**
     * All the other constructors end here.
     */
    public GameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Calling through super skips the overrides below. Otherwise the composite would be added
        // to itself.
        super.setWebViewClient(mGameWebClient);
        super.setWebChromeClient(mGameWebChromeClient);
        // Added first, so it runs before every client added later, including those from
        // subclasses.
        addWebViewClient(new SecurityWebClient(context));
        webViewSettings();
    }

    private void webViewSettings() {
        WebSettings webSettings = getSettings();

        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //控制缩放
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//出现缩放工具
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);

        //多视窗支援 Multiple windows
        webSettings.setSupportMultipleWindows(false);

        //Set geoloacation //設置允許位置訊息
        webSettings.setGeolocationEnabled(true);

        //自動打開新彈出視窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允許自動下載圖片
        webSettings.setLoadsImagesAutomatically(true);

        //設置編碼
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * This alters the behavior of {@code setWebChromeClient}. Instead of replacing
     * the internal {@code WebChromeClient}, it will be added to the chrome clients
     * execute list and will be called before the internal client's method.
     *
     * <p>i.e.
     * <pre>
     *     {@code
     *     class WebClientA extend WebChromeClient {
     *         ...
     *     }
     *     class WebClientB extend WebChromeClient {
     *         ...
     *     }
     *     class Example {
     *         private final GameWebView a = new GameWebView(context);
     *
     *         void sample(){
     *              a.addWebChromeClient(new WebClientA());
     *              a.addWebChromeClient(new WebClientB());
     *              // while WebClient execute WebClientA -> WebClientB
     *         }
     *     }
     *     }
     * </pre>
     *
     * @param client the additional WebChromeClient
     **/
    public void addWebChromeClient(@Nullable WebChromeClient client) {
        // Appends to the end of the list. Calls follow insertion order, so this client runs after
        // those added earlier.
        mGameWebChromeClient.add(client);
    }

    /**
     * This alters the behavior of {@code setWebViewClient}. Instead of replacing
     * the internal {@code WebViewClient}, it will be added to the clients
     * execute list and will be called after the clients added before it.
     *
     * <p>i.e.
     * <pre>
     *     {@code
     *     class WebClientA extend WebClient {
     *         ...
     *     }
     *     class WebClientB extend WebClient {
     *         ...
     *     }
     *     class Example {
     *         private final GameWebView a = new GameWebView(context);
     *
     *         void sample(){
     *              a.addWebViewClient(new WebClientA());
     *              a.addWebViewClient(new WebClientB());
     *              // while WebClient execute WebClientA -> WebClientB
     *         }
     *     }
     *     }
     * </pre>
     *
     * @param webViewClient the additional WebViewClient
     **/
    public void addWebViewClient(@NonNull WebViewClient webViewClient) {
        mGameWebClient.add(webViewClient);
    }

    @Override
    public void loadUrl(@NonNull String url) {
        super.loadUrl(url);
    }

    /**
     * @see #addWebChromeClient(WebChromeClient)
     */
    public void removeWebChromeClient(@Nullable WebChromeClient client) {
        // Removes only the first equal occurrence.
        mGameWebChromeClient.remove(client);
    }

    /**
     * @see #addWebViewClient(WebViewClient)
     */
    public void removeWebViewClient(@NonNull WebViewClient webViewClient) {
        mGameWebClient.remove(webViewClient);
    }

    /**
     * @deprecated Please use {@code addWebChromeClient} instead.
     */
    @Override
    @Deprecated
    public void setWebChromeClient(@Nullable WebChromeClient client) {
        // Appends rather than replaces, so calling it twice leaves both clients active.
        addWebChromeClient(client);
    }

    /**
     * @deprecated Please use {@code addWebViewClient} instead.
     */
    @Override
    @Deprecated
    public void setWebViewClient(@NonNull WebViewClient webViewClient) {
        // Appends rather than replaces, so calling it twice leaves both clients active.
        addWebViewClient(webViewClient);
    }

}

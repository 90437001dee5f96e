/*
 * A WebView that turns on JavaScript and DOM storage, lays pages out at their viewport width
 * zoomed out to fit, and handles its own navigation.
 */
package com.beltador.gamelib.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WebView of NativeWebviewActivity (layout activity_native_webview): scripts and storage on,
 * pages stay inside it.
 */
public class NativeWebview extends WebView {

    public NativeWebview(Context context) {
        // Creation from code goes through the layout constructor with no attributes.
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public NativeWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // With a client set, links load in this view instead of being handed to another app.
        setWebViewClient(new WebViewClient());
    }
}

/*
 * Each create call builds a new WebView pointed at the stored URL. Loading continues after the
 * view is returned, so the page can still be blank when first shown.
 */
package com.dalmeto.permission.rational.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dalmeto.permission.rational.RationaleViewFactory;

/**
 * Rationale view factory to show a web page given by its URL.
 */
public class WebRationaleFactory implements RationaleViewFactory {

    private final String url;

    public static RationaleViewFactory create(String url) {
        return new WebRationaleFactory(url);
    }

    public WebRationaleFactory(String url) {
        this.url = url;
    }

    @Override
    public View create(Context context) {
        WebView webView = new WebView(context);
        // Zero-size scroll bars keep none visible over the page.
        webView.setScrollBarSize(0);
        webView.loadUrl(url);
        return webView;
    }

    @Override
    public String toString() {
        return "Web:" + url;
    }
}

/*
 * Each create call builds a new WebView and loads the rationale string itself as an HTML document
 * with no base URL. toString labels the factory with that markup.
 */
package com.dalmeto.permission.rational.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dalmeto.permission.rational.RationaleViewFactory;

/**
 * Rationale view factory to show HTML markup in a web view.
 */
public class WebDataRationaleFactory implements RationaleViewFactory {

    private final String rationale;

    public static RationaleViewFactory create(String rationale) {
        return new WebDataRationaleFactory(rationale);
    }

    public WebDataRationaleFactory(String rationale) {
        this.rationale = rationale;
    }

    @Override
    public View create(Context context) {
        WebView webView = new WebView(context);
        // A zero scroll bar size keeps scroll bars from drawing over the rationale.
        webView.setScrollBarSize(0);
        webView.loadDataWithBaseURL(null, rationale, "text/html", "UTF-8", null);
        return webView;
    }

    @Override
    public String toString() {
        return "WebData:" + rationale;
    }
}

/*
 * Shows an HTML rationale string in a WebView nested in a RoundCorner container with a 4dp radius.
 * Each create call builds a fresh container and WebView, loads the markup into it and returns the
 * container.
 */
package com.beltador.gamelib.utils.rationale.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beltador.gamelib.ui.view.RoundCorner;
import com.beltador.gamelib.utils.Ui;
import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

/**
 * 网页数据代理
 */
public class WebDataRationaleFactory implements RationaleViewFactory {

    private String rationale;

    public static RationaleViewFactory create(String rationale) {
        return new WebDataRationaleFactory(rationale);
    }

    public WebDataRationaleFactory(String rationale) {
        this.rationale = rationale;
    }

    @Override
    public View create(Context context) {

        RoundCorner corner = new RoundCorner(context);
        corner.setRadius(Ui.dp(4.0F));

        WebView webView = new WebView(context);
        // A zero scrollbar size and zero padding let the page fill the rounded frame up to its
        // edges.
        webView.setScrollBarSize(0);
        webView.setPadding(0, 0, 0, 0);
        // The string is loaded as inline HTML decoded as UTF-8; with a null base URL, relative
        // links in the markup have no base to resolve against.
        webView.loadDataWithBaseURL(null, rationale, "text/html", "UTF-8", null);

        // The container is returned rather than the WebView, so callers place the rounded frame.
        corner.addView(webView);
        return corner;
    }

    @NonNull
    @Override
    public String toString() {
        return "WebData:" + rationale;
    }
}

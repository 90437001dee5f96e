/*
 * Builds a rounded container that holds a WebView loading the given URL. Each create call makes a
 * new WebView and starts a new load.
 */
package com.beltador.gamelib.utils.rationale.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.beltador.gamelib.ui.view.RoundCorner;
import com.beltador.gamelib.utils.Ui;
import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

/**
 * Shows the web page at the rationale's URL, clipped to 4dp corners like WebDataRationaleFactory.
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
        RoundCorner corner = new RoundCorner(context);
        // Ui.dp converts with the device density, so 4dp is 12px at density 3.
        corner.setRadius(Ui.dp(4.0F));

        WebView webView = new WebView(context);
        // A zero scrollbar size leaves no visible scrollbar.
        webView.setScrollBarSize(0);
        webView.loadUrl(url);

        corner.addView(webView);
        // The corner container is returned, not the WebView, so styles applied later through
        // applyStyle act on the container.
        return corner;
    }

    @Override
    public String toString() {
        return "Web:" + url;
    }
}

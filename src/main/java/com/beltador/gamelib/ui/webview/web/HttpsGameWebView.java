/*
 * Blocks plain http pages at two points. loadUrl checks the target before handing it to WebView,
 * and an added WebViewClient refuses http navigations made inside pages. Both points show the same
 * toast. enableHttp is read at each check, so changing it affects later loads and navigations.
 */
package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.gamelib.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Rejects plain http URLs unless {@link #setEnableHttp(boolean)} allows them,
 * following "location" redirects before loading.
 */

public class HttpsGameWebView extends GameWebView {

    private boolean enableHttp;

    public HttpsGameWebView(@NonNull Context context) {
        this(context, null);
    }

    public HttpsGameWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public HttpsGameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, android.R.style.Widget_WebView);
    }

    public HttpsGameWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation. With http enabled, or for any other
                // scheme, the base decision applies.
                if (!enableHttp && isHttp(url)) {
                    showToast(R.string.dalremex_webview_httpurl);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    private static boolean isHttp(String url) {
        return url.startsWith("" + "http://");
    }

    private static boolean isHttps(String url) {
        return url.startsWith("" + "https://");
    }

    private void loadHttpsUrl(final String url) {
        // Other schemes skip the network probe and are posted straight to the UI thread for
        // loading.
        if (isHttp(url) || isHttps(url)) {
            // The connection runs on a new thread because network access is not allowed on the
            // main thread; results come back through post.
            new Thread(() -> {
                try {
                    URL u = new URL(url);
                    URLConnection connection = u.openConnection();
                    // Reading a header makes the request happen. A location header is checked
                    // again by this same method, so a redirect to an http URL ends in the toast
                    // rather than a load.
                    final String redirect = connection.getHeaderField("location");
                    if (connection instanceof HttpURLConnection)
                        ((HttpURLConnection) connection).disconnect();
                    if (redirect == null) {
                        HttpsGameWebView.this.post(() -> {
                            // The view may have been detached while the request ran; in that case
                            // nothing is shown or loaded.
                            if (!isAttachedToWindow())
                                return;
                            if (isHttp(url)) {
                                showToast(R.string.dalremex_webview_httpurl);
                            } else {
                                // Calling the GameWebView version skips this class's check, so the
                                // load does not loop back into loadHttpsUrl.
                                HttpsGameWebView.super.loadUrl(url);
                            }
                        });
                    } else {
                        loadHttpsUrl(redirect);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        } else {
            HttpsGameWebView.this.post(() -> HttpsGameWebView.super.loadUrl(url));
        }
    }

    private void showToast(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    public boolean isEnableHttp() {
        return enableHttp;
    }

    @Override
    public void loadUrl(@NonNull String url) {
        // With http enabled nothing is probed and the URL loads at once. Otherwise loading is
        // asynchronous, even for https.
        if (enableHttp) super.loadUrl(url);
        else loadHttpsUrl(url);
    }

    public void setEnableHttp(boolean enableHttp) {
        this.enableHttp = enableHttp;
    }
}

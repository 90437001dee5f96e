/*
 * Runs a WebView inside a full-screen dialog. The WebView is looked up each time content is set.
 * loadUrl only stores the address and clears the loaded flag; the actual load happens at the next
 * show, and only once per stored address. Back navigates the page history before falling back to
 * dismissing the dialog. onStop tears the WebView down.
 */
package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.beltador.gamelib.R;
import com.beltador.gamelib.ui.dialog.FillScreenDialog;

public class WebViewDialog extends FillScreenDialog {
    private WebView mWebView;

    private String mUrl;

    private boolean isUrlLoaded;

    @Override
    public void setContentView(@NonNull View contentView) {
        super.setContentView(contentView);
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    public WebViewDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Looks for dalremex_webview first and then paper_webview, so layouts using either id work. If
     * neither id is present, the field is null.
     */
    private void init() {
        mWebView = findViewById(R.id.dalremex_webview);
        if (mWebView == null) {
            mWebView = findViewById(R.id.paper_webview);
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Clearing the flag makes the next show call load this address, even if an earlier one was
     * already loaded.
     */
    public void loadUrl(String url) {
        mUrl = url;
        isUrlLoaded = false;
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        // Child views are removed before destroy releases the WebView's resources.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onStop();
    }

    @Override
    public void show() {
        // Loads before calling super.show, and only once until loadUrl stores a new address.
        if (!isUrlLoaded && mUrl != null) {
            mWebView.loadUrl(mUrl);
            isUrlLoaded = true;
        }
        super.show();
    }
}

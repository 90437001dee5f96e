/*
 * Handles certificate errors by asking the user in a dialog whether to continue loading the page.
 */
package com.beltador.gamelib.ui.webview.client;

import android.app.AlertDialog;
import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltador.gamelib.utils.ResourceHelper;

/**
 * A page with a certificate error loads only if the user chooses to continue.
 */
public class SecurityWebClient extends WebViewClient {
    private final Context context;

    public SecurityWebClient(Context context) {
        this.context = context;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The context must be able to show an AlertDialog, such as an Activity, and each error
        // opens its own dialog. The dialog is not cancelable, so the handler always gets proceed
        // or cancel from one of the two buttons, and the load waits until then.
        new AlertDialog.Builder(context)
                .setMessage(ResourceHelper.getString(context, "dalremex_webview_ssl_error"))
                .setPositiveButton(ResourceHelper.getString(context, "dalremex_webview_continue"), (dialog, which) -> handler.proceed())
                .setNegativeButton(ResourceHelper.getString(context, "dalremex_webview_cancel"), (dialog, which) -> handler.cancel())
                .setCancelable(false)
                .create().show();
    }
}

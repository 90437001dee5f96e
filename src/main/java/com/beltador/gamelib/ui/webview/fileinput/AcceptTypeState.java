package com.beltador.gamelib.ui.webview.fileinput;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * One way of answering a page's file input (camera, gallery, file, or a choice among them).
 */
public interface AcceptTypeState {
    AcceptType geAcceptType();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}

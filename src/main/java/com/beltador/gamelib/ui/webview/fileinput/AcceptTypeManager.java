package com.beltador.gamelib.ui.webview.fileinput;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Picks the state for a file input's accept type ("image/..." images, empty or "*&#47;*" a
 * choice of camera, gallery and file, anything else a file) and passes it the chooser's result.
 */
public class AcceptTypeManager {
    private final Activity activity;
    private AcceptTypeState state;

    public AcceptTypeManager(Activity activity) {
        this.activity = activity;
    }

    public void setAcceptType(String acceptType) {
        if (acceptType != null && acceptType.startsWith("image/")) {
            state = new AcceptImageState(activity);
        } else if (TextUtils.isEmpty(acceptType) || "*/*".equals(acceptType)) {
            state = new AcceptNoneState(activity);
        } else {
            state = new AcceptFileState(activity);
        }
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (state == null) {
            setAcceptType(null);
        }
        return state.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (state != null) {
            state.onActivityResult(requestCode, resultCode, data);
        }
    }
}

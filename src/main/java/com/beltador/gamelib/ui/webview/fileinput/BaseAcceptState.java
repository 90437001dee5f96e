/*
 * Base of the file input states: keeps the page's pending file callback and reports NONE unless a
 * subclass overrides it.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Holds the page's file callback; onReceiveValue answers it once.
 */
public abstract class BaseAcceptState implements AcceptTypeState {
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    public AcceptType geAcceptType() {
        return AcceptType.NONE;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    public void onReceiveValue(Uri[] value) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(value);
            // Cleared after use, so a later value cannot answer the same callback twice.
            filePathCallback = null;
        }
    }
}

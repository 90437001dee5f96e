/*
 * Lets the page choose between taking a photo and picking from the album. A dialog with those two
 * entries creates AcceptTakePhotoState or AcceptChooseImageState and hands it the same callback
 * and arguments. Later activity results are forwarded to that sub-state. Cancelling the dialog
 * answers with null.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.Res;

/**
 * @Description: [照片]
 */
public class AcceptImageState extends BaseAcceptState {

    private final Activity activity;
    /**
     * Sub-state picked in the dialog; it stays null until a choice is made, and onActivityResult
     * ignores results until then.
     */
    private AcceptTypeState imageState;

    public AcceptImageState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AcceptType geAcceptType() {
        return AcceptType.IMAGE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imageState != null) {
            imageState.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (filePathCallback == null) return false;
        this.setFilePathCallback(filePathCallback);
        String[] string = new String[]{
                Res.getString(R.string.dalremex_webview_select_take_photo),
                Res.getString(R.string.dalremex_webview_select_album)
        };
        new AlertDialog.Builder(activity)
                .setOnCancelListener(dialog -> onReceiveValue(null))
                .setItems(string, (dialog, which) -> {
                    // The index follows the order of the labels array: 0 is take photo and 1 is
                    // album.
                    switch (which) {
                        case 0:
                            imageState = new AcceptTakePhotoState(activity);
                            break;
                        case 1:
                            imageState = new AcceptChooseImageState(activity);
                            break;
                    }
                    // The sub-state stores the callback too; if it refuses to show a chooser, this
                    // state answers with null.
                    if (!imageState.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                        onReceiveValue(null);
                    }
                })
                .show();
        return true;
    }
}

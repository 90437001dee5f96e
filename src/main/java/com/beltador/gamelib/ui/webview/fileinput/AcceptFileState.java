/*
 * Lets a web page pick any file. onShowFileChooser stores the callback, requests
 * WRITE_EXTERNAL_STORAGE and, on a grant, starts the intent that WebView's FileChooserParams
 * builds; onActivityResult hands back the single returned Uri. A denial shows a tip and answers
 * with null.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.gamelib.rx.CompliancePermissionObservable;
import com.beltador.gamelib.utils.Results;

/**
 * @Description: [选择现有文件]
 */
public class AcceptFileState extends BaseAcceptState {
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Activity activity;

    public AcceptFileState(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        // The request code is not checked, so any OK result with a data Uri counts as the chosen
        // file; a null intent or a missing Uri yields null.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data == null ? null : data.getData();
            if (uri != null) {
                results = new Uri[]{uri};
            }
        }
        onReceiveValue(results);
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (filePathCallback == null) return false;
        setFilePathCallback(filePathCallback);
        CompliancePermissionObservable.create(WRITE_EXTERNAL_STORAGE)
                .subscribe(compliance -> {
                    if (Results.isSuccess(compliance) && compliance.isGranted()) {
                        setFilePathCallback(filePathCallback);
                        // createIntent builds the chooser intent from the accept types and options
                        // that WebView reports for the input.
                        Intent intent = fileChooserParams.createIntent();
                        activity.startActivityForResult(intent, 1);
                    } else {
                        InputFilePermissions.shouldShowTips(activity, geAcceptType(), WRITE_EXTERNAL_STORAGE);
                        onReceiveValue(null);
                    }
                });
        // True is returned before the permission result arrives; the answer comes later through
        // onReceiveValue.
        return true;
    }
}

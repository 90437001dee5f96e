/*
 * Lets a web page's image input pick an existing picture. onShowFileChooser stores the page's
 * callback and requests READ_MEDIA_IMAGES; a grant opens the system picker with ACTION_GET_CONTENT
 * under REQUEST_GALLERY, and onActivityResult turns the returned intent into a Uri array for
 * onReceiveValue. A denial or a permission error shows a tip through InputFilePermissions and
 * answers with null.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.gamelib.rx.CompliancePermissionObservable;
import com.beltador.gamelib.utils.Results;

/**
 * @Description: [选择现有图片]
 */
public class AcceptChooseImageState extends BaseAcceptState {
    /**
     * Request code matched in onActivityResult; a result under any other code is answered with
     * null.
     */
    private static final int REQUEST_GALLERY = 950;
    private final static String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Activity activity;

    public AcceptChooseImageState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AcceptType geAcceptType() {
        return AcceptType.IMAGE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            // A multi-item selection arrives as ClipData, and each item's Uri fills the array in
            // order, so three items give a three-element array.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // Checked after ClipData, so when the intent also carries a data string the result is
            // replaced by that single Uri.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Also reached on cancel or a foreign request code with results still null, so the page's
        // request is answered either way.
        onReceiveValue(results);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false without a callback tells WebView that no chooser was shown.
        if (filePathCallback == null) return false;
        this.setFilePathCallback(filePathCallback);
        chooseImageFromAlbum();
        return true;
    }

    @SuppressLint("CheckResult")
    private void chooseImageFromAlbum() {
        CompliancePermissionObservable.create(Manifest.permission.READ_MEDIA_IMAGES)
                .subscribe(compliance -> {
                    if (Results.isSuccess(compliance) && compliance.isGranted()) {
                        AcceptChooseImageState.chooseImageFromAlbum(activity, REQUEST_GALLERY);
                    } else {
                        InputFilePermissions.shouldShowTips(activity, geAcceptType(), Manifest.permission.READ_MEDIA_IMAGES);
                        onReceiveValue(null);
                    }
                }, throwable -> onReceiveValue(null));
    }

    // 调用系统相册选择照片
    public static void chooseImageFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}

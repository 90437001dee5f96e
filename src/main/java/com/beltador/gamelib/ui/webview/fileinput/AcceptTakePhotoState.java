/*
 * Fills a web page's image input with a new camera photo. onShowFileChooser stores the callback
 * and starts a chain that asks for CAMERA, then READ_MEDIA_IMAGES. With both granted it creates a
 * timestamped JPEG in the app's external "web" folder, turns it into a Uri through
 * TakePhotoProvider and launches the camera to write there, and onActivityResult returns that
 * remembered Uri. A camera denial shows a toast tip and a media denial shows a dialog; both, like
 * any error, end with a null answer.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.R;
import com.beltador.gamelib.rx.CompliancePermissionObservable;
import com.beltador.gamelib.utils.MainThreadUtil;
import com.beltador.gamelib.utils.Res;
import com.beltador.gamelib.utils.Results;

import java.io.File;

/**
 * @Description: [拍照获取文件]
 */
public class AcceptTakePhotoState extends BaseAcceptState {
    /**
     * Request code checked in onActivityResult; results under other codes are answered with null.
     */
    private static final int REQUEST_CAMERA = 999;
    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private final Activity activity;
    /**
     * Output Uri of the pending capture, shared between onTakePhoto and onActivityResult; it is
     * cleared once returned, so a later result cannot deliver it again.
     */
    private Uri imageUri;

    public AcceptTakePhotoState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AcceptType geAcceptType() {
        return AcceptType.IMAGE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri[] results = null;
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // The stored Uri is used rather than the intent, because the camera writes the image
            // to the EXTRA_OUTPUT location.
            if (imageUri != null) {
                results = new Uri[]{imageUri};
                imageUri = null;
            }
        }
        onReceiveValue(results);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (filePathCallback == null) return false;
        this.setFilePathCallback(filePathCallback);
        this.onTakePhoto();
        return true;
    }

    @SuppressLint("CheckResult")
    private void onTakePhoto() {
        CompliancePermissionObservable.create(CAMERA)
                .flatMap(compliance -> {
                    if (Results.isSuccess(compliance) && compliance.isGranted()) {
                        return CompliancePermissionObservable.create(Manifest.permission.READ_MEDIA_IMAGES);
                    } else {
                        InputFilePermissions.shouldShowTips(activity, geAcceptType(), CAMERA);
                        // Throwing turns the chain into an error, so the second permission request
                        // is skipped and the error consumer answers with null.
                        throw new RuntimeException();
                    }
                })
                .subscribe(compliance -> {
                    if (Results.isSuccess(compliance) && compliance.isGranted()) {
                        File picDir;
                        // The name comes from the current time in milliseconds, so captures taken
                        // at different moments get separate files.
                        picDir = new File(activity.getExternalFilesDir("web"), System.currentTimeMillis() + ".jpg");
                        imageUri = Uri.fromFile(picDir);
                        // The Uri from TakePhotoProvider is the one the camera receives and the
                        // one onActivityResult later returns.
                        imageUri = TakePhotoProvider.getUriForFile(activity, picDir);
                        AcceptTakePhotoState.chooseImageFromCamera(activity, imageUri, REQUEST_CAMERA);
                    } else {
                        String msg = Res.getString(R.string.dalremex_webview_denie_access_album_with_camera);
                        String ok = Res.getString(R.string.dalremex_webview_ok);
                        // The null answer waits until the user dismisses the prompt.
                        showPromptDialog(msg, ok, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PGLog.d("prompt dialog dismiss");
                                onReceiveValue(null);
                            }
                        });
                    }
                }, throwable -> onReceiveValue(null));
    }


    public static void chooseImageFromCamera(Activity activity, Uri photoUri, int requestCode) {
        Intent intent = new Intent();
        // Grants the handling camera app read access to the passed Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // With a Uri the camera writes the full image there; without one no output location is
        // set.
        if (photoUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    private void showPromptDialog(CharSequence text, CharSequence buttonText, DialogInterface.OnDismissListener onDismissListener) {
        // Posted through MainThreadUtil so the dialog is built on the main thread, which
        // AlertDialog requires.
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(text)
                        .setPositiveButton(buttonText, null)
                        .setOnDismissListener(onDismissListener)
                        .create().show();
            }
        });
    }
}

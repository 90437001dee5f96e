/*
 * Serves inputs with no specific accept type by asking the user for the source. A dialog lists
 * take photo, album and, where allowed, file, and the chosen entry becomes a delegate state. That
 * delegate receives the page callback, the later activity results and the accept-type query.
 * Cancelling the dialog answers with null.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: [None]
 */
public class AcceptNoneState extends BaseAcceptState {

    /**
     * Delegate chosen in the dialog; until then it is null, results are dropped and the accept
     * type falls back to the base class.
     */
    AcceptTypeState state;
    private final Activity activity;

    public AcceptNoneState(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AcceptType geAcceptType() {
        if (state != null) {
            return state.geAcceptType();
        }
        return super.geAcceptType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (state != null) {
            state.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (filePathCallback == null) return false;
        this.setFilePathCallback(filePathCallback);
        List<String> string = new ArrayList<>(3);
        string.add(Res.getString(R.string.dalremex_webview_select_take_photo));
        string.add(Res.getString(R.string.dalremex_webview_select_album));
        // The file entry is offered only when the device runs below Android 13 (TIRAMISU) or the
        // app targets below it; a newer device with a newer target gets two entries.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || AppUtil.getAppInfo().targetSdkVersion < Build.VERSION_CODES.TIRAMISU) {
            string.add(Res.getString(R.string.dalremex_webview_select_file));
        }
        new AlertDialog.Builder(activity)
                .setOnCancelListener(dialog -> onReceiveValue(null))
                .setItems(string.toArray(new String[0]), (dialog, which) -> {
                    // Index 2 is reachable only when the file entry was added, as on an Android 12
                    // device with three entries.
                    switch (which) {
                        case 0:
                            state = new AcceptTakePhotoState(activity);
                            break;
                        case 1:
                            state = new AcceptChooseImageState(activity);
                            break;
                        case 2:
                            state = new AcceptFileState(activity);
                            break;
                    }
                    if (!state.onShowFileChooser(webView, filePathCallback, fileChooserParams)) {
                        onReceiveValue(null);
                    }
                })
                .show();
        // True means a chooser is pending; the answer comes from the delegate or from the cancel
        // listener.
        return true;
    }
}

/*
 * Connects one WebView, shown in a window driven by a WebWindowController, to the page-facing
 * bridge operations: history navigation, closing, showing and hiding the window, reload,
 * permission requests, sharing, file picking and saving long-pressed images. The constructor
 * installs this object's chrome client and long-click listener on the WebView, so file choosing
 * and image saving depend on it having run. Navigation, reload and close are posted through
 * runOnUiThread, while hide and show call the controller directly. Asynchronous results, such as
 * those of share, go back to the page through sendToWeb, addressed by a handle id.
 */
package com.beltador.gamelib.ui.webview.js.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.R;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.fileinput.AcceptTypeManager;
import com.beltador.gamelib.ui.webview.js.WebWindowController;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.ToastUtils;

public class ViewJsBridge extends BaseJsBridge implements View.OnLongClickListener {

    /**
     * Holds the file-chooser state; activity results must be passed in through onActivityResult
     * for a picked file to reach the page.
     */
    private final AcceptTypeManager acceptTypeManager;
    final private WindowManager wm;
    private WebWindowController webWindow;
    private Activity activity;
    private Context context;
    private String mLaunchParameters;
    private WebView mWebView;
    /**
     * Holds only the latest requestPermission callback, so a second request made before the first
     * result arrives replaces it.
     */
    private ActivityCompat.OnRequestPermissionsResultCallback callback;

    public ViewJsBridge(WebView webView, View decorView, String launchParameters, WebWindowController webWindowController) {
        mWebView = webView;
        context = decorView.getContext();
        webWindow = webWindowController;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The decor view's context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) decorView.getContext();
        mLaunchParameters = launchParameters;

        acceptTypeManager = new AcceptTypeManager(activity);
        // Replaces any chrome client already set on the WebView.
        webView.setWebChromeClient(new ChooseFileWebChromeClient());
        webView.setOnLongClickListener(this);
    }

    @Override
    public void back() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Back walks the page history first and closes the window only when there is no
                // history left.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public void closePage() {
        runOnUiThread(this::finish);
    }

    @Override
    public String getLaunchParameters() {
        return mLaunchParameters;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void hide() {
        webWindow.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        acceptTypeManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onLongClick(View view) {
        // Only image hits are handled; for any other hit false is returned, so the long press is
        // not consumed here.
        final WebView.HitTestResult result = mWebView.getHitTestResult();
        if (result == null) {
            return false;
        }

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            new AlertDialog.Builder(context)
                    .setItems(new String[]{context.getString(R.string.dalremex_webview_save)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For image hits getExtra holds the image URL; an empty one shows an
                            // error toast instead of saving.
                            if (TextUtils.isEmpty(result.getExtra())) {
                                ToastUtils.dzCenterToast(context, context.getString(R.string.dalremex_webview_save_error));
                            } else {
                                FileUtil.saveImage(activity, result.getExtra());
                            }
                        }
                    })
                    .show();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored callback is called once and then cleared, so a later unrelated result does
        // not reach it.
        if (callback != null) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            callback = null; // 回调完成后清除引用
        }
    }

    @Override
    public void refreshPage() {
        runOnUiThread(mWebView::reload);
    }

    @Override
    public void requestPermission(String permission, int requestCode, ActivityCompat.OnRequestPermissionsResultCallback callback) {
        // The callback is stored before the request, because the result arrives later through
        // onRequestPermissionsResult.
        this.callback = callback;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    @Override
    public void share(String handleId, String params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareData shareData;
                try {
                    // A parse exception is reported through Results.error with its message, while
                    // a null parse result replies ret -1 with "data error".
                    shareData = JSON.parseObject(params, ShareData.class);
                } catch (Exception ex) {
                    JSCallbackBean bean = new JSCallbackBean(handleId);
                    sendToWeb(Results.error(bean, ex.getMessage()));
                    return;
                }

                if (shareData == null) {
                    JSCallbackBean bean = new JSCallbackBean(handleId);
                    bean.setRet(-1);
                    bean.setMsg("data error");
                    sendToWeb(bean);
                    return;
                }
                // Marks the request as coming from the web page and attaches the handle id before
                // handing it to PCShare.
                shareData.setWebShare(true);
                shareData.setHandleId(handleId);
                PCShare.getInstance().share(shareData, new PCShare.ShareListener() {
                    @Override
                    public void result(String id, ShareResult result) {
                        // The reply is addressed by the listener's id; a null result gives ret -1
                        // "not support", otherwise ret 0 with the result as data.
                        JSCallbackBean jsCallbackBean = new JSCallbackBean(id);
                        if (result == null) {
                            jsCallbackBean.setRet(-1);
                            jsCallbackBean.setMsg("not support");
                        } else {
                            jsCallbackBean.setRet(0);
                            jsCallbackBean.setMsg("success");
                            jsCallbackBean.setData(result);
                        }
                        sendToWeb(jsCallbackBean);
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        webWindow.show();
    }

    class ChooseFileWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes.length > 0) {
                String acceptType = acceptTypes[0];
                acceptTypeManager.setAcceptType(acceptType);
            } else {
                acceptTypeManager.setAcceptType("*/*");
            }
            return acceptTypeManager.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    /**
     * Closing the page closes the whole window through the controller.
     */
    private void finish() {
        webWindow.close();
    }

}

/*
 * Activity that hosts a NativeWebview, loads the URL from the "url" intent extra, and uses a white
 * status bar, a title bar fed by the page title, and custom enter and exit animations. The
 * WebChromeClient stores the page's file-chooser callback in one of two fields and calls
 * openFileChooseProcess; handleChooseImage later completes whichever callback is pending with the
 * picked URIs. Back walks the web history first, and screenShotCB reports a screenshot result to
 * the page's onScreenShotCB function.
 */
package com.beltador.gamelib.ui.webview;

import android.annotation.TargetApi;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.FileUtil;

public class NativeWebviewActivity extends AbsWebviewActivity {

    /**
     * Pending single-file callback from the openFileChooser overloads, cleared once it has been
     * answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser, checked first when a result arrives.
     */
    private ValueCallback<Uri[]> mUploadMessageAboveL;
    private NativeWebview mNativeWebview;

    private int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform status_bar_height dimension by name and returns 0 when the
        // resource is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Builds the URI array for the pending multi-file callback. It is null on cancel or when the
     * intent is missing, and it holds every ClipData URI for a multi-select. If the intent also
     * carries a data string, a single-element array with that URI replaces the ClipData list.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (mUploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // Null is delivered as well, so a cancelled pick still completes the callback; clearing
        // the field prevents a second delivery.
        mUploadMessageAboveL.onReceiveValue(results);
        mUploadMessageAboveL = null;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish so that it applies to the closing
        // transition.
        overridePendingTransition(R.anim.dz_silent, R.anim.dz_exit);
    }

    @Override
    public void handleChooseImage(int requestCode, int resultCode, Intent intent) {
        if (mUploadMessage == null && mUploadMessageAboveL == null) {
            return;
        }
        Uri result = intent == null || resultCode != RESULT_OK ? null
                : intent.getData();
        if (mUploadMessageAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    public void onBack() {
        // Injects a real Back key event so that onKeyDown handles it. Instrumentation's
        // synchronous key sending refuses to run on the main thread, so it runs on a new thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                } catch (Exception e) {
                    Log.e("Exception when onBack", e.toString());
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.dz_enter, R.anim.dz_silent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_webview);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Lets the window draw the status bar background itself, so the white colour set next is
        // shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // White has luminance 1.0, so this branch is always taken. setSystemUiVisibility replaces
        // all the flags, leaving only the light-status-bar flag, which gives dark icons.
        if (ColorUtils.calculateLuminance(Color.WHITE)>=0.5){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        mNativeWebview = (NativeWebview) findViewById(R.id.native_wb);
        // Exposes mJSBridge to page scripts under the name PGJSBridge.
        mNativeWebview.addJavascriptInterface(mJSBridge, "PGJSBridge");
        mNativeWebview.setWebChromeClient(new WebChromeClient() {
            // The openFileChooser overloads have no @Override because the public WebChromeClient
            // does not declare them; each one stores the single-file callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                mUploadMessage = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    ((TextView) findViewById(R.id.net_title)).setText(title);
                } else {
                    // An empty page title falls back to the "title" intent extra; if both are
                    // empty, the text stays as it was.
                    String originTitle = getIntent().getStringExtra("title");
                    if (!TextUtils.isEmpty(originTitle)) {
                        ((TextView) findViewById(R.id.net_title)).setText(originTitle);
                    }
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true claims the callback, so handleChooseImage must complete it later.
                mUploadMessageAboveL = filePathCallback;
                openFileChooseProcess();
                return true;
            }
        });
        Intent intent = getIntent();
        mNativeWebview.loadUrl(intent.getStringExtra("url"));
        findViewById(R.id.return_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the title bar's return button through the same path as the hardware Back
                // key.
                onBack();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNativeWebview != null) {
            mNativeWebview.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first; when none is left, it falls through to
            // the default handling.
            if (mNativeWebview.canGoBack()) {
                mNativeWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (mNativeWebview != null) {
            mNativeWebview.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNativeWebview != null) {
            mNativeWebview.onResume();
        }
    }


    @Override
    public void screenShotCB(boolean success) {
        // Posted to the WebView's thread because the callback may arrive on another thread. On
        // success the page's onScreenShotCB receives FileUtil.SHARE_PATH; on failure it receives
        // the string failed.
        mNativeWebview.post(new Runnable() {
            @Override
            public void run() {
                String jsString = (success) ?
                        "javascript:onScreenShotCB(\"" + FileUtil.SHARE_PATH + "\")" :
                        "javascript:onScreenShotCB(\"failed\")";
                mNativeWebview.loadUrl(jsString);
            }
        });
    }

}

/*
 * Shows a dialog that cannot be cancelled, whose body is the update content rendered as HTML in a
 * WebView. Links tapped in that content open through the web service when one is registered, and
 * otherwise in a browser. The confirm button runs updateNow, which picks one action. If a taptap
 * sub-mode exists it takes over; otherwise update type 3 exits the app, type 1 opens the extra URL
 * through a view intent, and any other type opens that URL in a browser. Every outcome except a
 * missing extra records a click event through trackUpdateNowClickEvent.
 */
package com.dalmeto.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.dialog.XDialogKt;
import com.dalmeto.sdk.util.ui.UiAdapt;
import com.dalmeto.sdk.webapi.IWebService;
import com.dalmeto.update.bean.CheckForceUpdateResult;
import com.dalmeto.update.handler.UpdateSubModeManager;
import com.dalmeto.update.submode.api.IUpdateSubMode;
import com.dalmeto.update.util.IntentUtil;
import com.dalmeto.update.util.MainThreadUtil;
import com.dalmeto.update.util.ResourceHelper;
import com.dalmeto.update.util.TlogHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 强制更新的dialog
 *
 */
public class ForceUpdateDialog extends Dialog {
    public static final int DEFAULT_ADAPT_WIDTH = 390;
    private WebView mWebVew;
    private TextView mConfirmView;

    public ForceUpdateDialog(Context context, final CheckForceUpdateResult info) {
        // The context is first adapted by UiAdapt to a width of 390, and the dialog style is then
        // looked up by name through ResourceHelper.
        super(UiAdapt.adapt(context, DEFAULT_ADAPT_WIDTH),
                ResourceHelper.getStyle(context, "PPPCForceUpdateDialogStyle"));
        XDialogKt.defaultSetting(this);
        // Together with the next line, this stops the back key and outside touches from dismissing
        // the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourceHelper.getLayout(getContext(), "pppc_dialog_force_update"));
        mWebVew = findViewById(ResourceHelper.getId(getContext(), "pppc_webview"));
        mWebVew.setBackgroundColor(Color.TRANSPARENT);
        mWebVew.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The HTML string is loaded directly as utf-8 with a null base URL, so no remote page is
        // fetched for the body.
        mWebVew.loadDataWithBaseURL(null, info.getUpdateContent(), "text/html", "utf-8", null);
        mWebVew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebVew.setVerticalScrollBarEnabled(false);
        mWebVew.setHorizontalScrollBarEnabled(false);
        mWebVew.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IWebService webService = XServiceManager.getServiceOrNull(IWebService.class);
                if (webService != null) {
                    webService.goWeb(getContext(), url, null);
                } else {
                    IntentUtil.openBrowser(getContext(), url);
                }
                // Returning true stops the WebView from navigating, so the update content stays on
                // screen after a link is tapped.
                return true;
            }
        });

        mConfirmView = findViewById(ResourceHelper.getId(getContext(), "pppc_confirm"));
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateNow(info);
            }
        });
    }

    private void updateNow(CheckForceUpdateResult info) {
        // The taptap sub-mode is checked before the update type, so when it exists the type and
        // extra are ignored and it gets a null version and a null callback.
        IUpdateSubMode taptap = UpdateSubModeManager.getTaptap();
        if (taptap != null) {
            taptap.update(null, Apps.getTopActivity(), null);
            trackUpdateNowClickEvent("1", "");
            return;
        }

        // Type 3 records success first, then schedules exitApp on the main thread 1000 ms later.
        if (info.getUpdateType() == 3) {//直接退出
            trackUpdateNowClickEvent("1", "");
            MainThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 1000);
            return;
        }
        final CheckForceUpdateResult.Extra extra = info.getExtra();
        if (extra != null) {
            if (info.getUpdateType() == 1) {//跳转应用市场
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(extra.getUrl()));
                // When no app resolves the intent, starting it would throw
                // ActivityNotFoundException, so the user gets a toast instead and the click is
                // recorded with result "0".
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    // This flag lets startActivity work even when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    trackUpdateNowClickEvent("1", "");
                } else {
                    String str = ResourceHelper.getStringByName(getContext(),
                            "pppc_force_update_market_not_installed");
                    Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                    trackUpdateNowClickEvent("0", "未安装");
                }
            } else {//开启浏览器，打开下载链接
                IntentUtil.openBrowser(getContext(), extra.getUrl());
                trackUpdateNowClickEvent("1", "");
            }
        } else {
            // This is the only outcome that records no click event.
            toast("extra is null");
        }
    }

    private void toast(String tips) {
        Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Finishes every Activity that is still reachable and not already finishing, skipping cleared
     * references, and then kills the current process.
     */
    private static void exitApp() {
        List<WeakReference<? extends Activity>> references = Apps.getActivityReferences();
        for (WeakReference<? extends Activity> reference : references) {
            Activity target = reference.get();
            if (target != null && !target.isFinishing()) {
                target.finish();
            }
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * The module, page, action and element fields are fixed, and only the result ("1" for success,
     * "0" for failure) and the extra reason change.
     */
    private static void trackUpdateNowClickEvent(String result, String extra) {
        TlogHelper.trackUIEvent("pkgUpdate", "pkgUpdateCheck", "click",
                "updateButtonClick", result, extra);
    }

}

/*
 * Hosts a web page described by a JSON-encoded OpenWebParams carried in the launching Intent, and
 * acts as the IJsBridge that page script reaches through the object registered as androidBridge.
 * onCreate parses the params, applies window options, wires the views, WebView settings and
 * clients, then passes the start URL to shouldOpenUrl, which follows Location redirects on worker
 * threads and refuses plain http. Bridge calls can arrive off the main thread, so each one that
 * touches the WebView or finishes the page is moved to the UI thread, and replies reach the page
 * through callJs as a call to its onNativeMessage function. A static weak reference to the newest
 * instance lets close() finish it from anywhere, and permission callbacks wait in a set until the
 * next permission result.
 */
package com.beltador.gamelib.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.R;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.ui.webview.fileinput.AcceptTypeManager;
import com.beltador.gamelib.utils.FileUtil;
import com.beltador.gamelib.utils.ResourceHelper;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.List;

public class WebviewActivity extends Activity implements IJsBridge {

    /**
     * Intent extra key under which the JSON form of OpenWebParams travels; parseParams reads it
     * back under the same key.
     */
    private static final String Params = "Params";
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private View mNetworkErrorView;
    private TextView mNetworkErrorTipsView;
    private View mRefreshView;
    private TextView mTitleView;
    private OpenWebParams mOpenWebParams;
    /**
     * Raw JSON string kept alongside the parsed object so getLaunchParameters can hand the page
     * exactly what it was started with.
     */
    private String mLaunchParameters;
    /**
     * Static so close() can reach the most recently created page, weak so it does not keep a
     * finished activity alive; onCreate overwrites it, and onDestroy clears it only while it still
     * points at the instance being destroyed, so an older page closing does not drop a newer one.
     */
    private static WeakReference<Activity> reference = new WeakReference<>(null);
    private AcceptTypeManager acceptTypeManager;

    /**
     * Callbacks queued by requestPermission, kept in insertion order, with a second add of the
     * same callback ignored; all of them run on the next permission result whatever its request
     * code, then the set is emptied.
     */
    private final LinkedHashSet<ActivityCompat.OnRequestPermissionsResultCallback> callbacks = new LinkedHashSet<>();

    /**
     * Starts the page with params as the JSON extra; a context that is not an Activity has no task
     * to join, so FLAG_ACTIVITY_NEW_TASK is added, without which startActivity from such a context
     * throws.
     */
    public static void go(Context context, String url, String params) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra(WebviewActivity.Params, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void showToast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showToast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds params with only the URL set, so every other option keeps the default of
     * OpenWebParams.
     */
    public static void go(Context context, String url) {
        OpenWebParams params = new OpenWebParams();
        params.setUrl(url);
        go(context, params);
    }

    /**
     * Serializes params with fastjson; parseParams turns the string back into an OpenWebParams in
     * the new activity.
     */
    public static void go(Context context, OpenWebParams params) {
        go(context, params.getUrl(), JSON.toJSONString(params));
    }

    /**
     * Class-level lock; finishes whichever instance reference still holds, and does nothing once
     * that page is gone.
     */
    public synchronized static void close() {
        if (reference.get() != null) {
            reference.get().finish();
        }
    }

    private static boolean isHttp(String url) {
        return url.startsWith("http://");
    }

    private static boolean isHttps(String url) {
        return url.startsWith("https://");
    }

    /**
     * Must run before anything reads mOpenWebParams, which is why onCreate calls it before the
     * transitions and window flags.
     */
    private void parseParams() {
        mLaunchParameters = getIntent().getStringExtra(Params);
        mOpenWebParams = JSON.parseObject(mLaunchParameters, OpenWebParams.class);
    }

    /**
     * Swaps the WebView for the error panel and formats errorCode into a string resource looked up
     * by name; the retry handler built in onCreate reverses every step here.
     */
    private void setNetworkError(int errorCode) {
        mTitleView.setText("");
        mRefreshView.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0);
        mWebView.setVisibility(View.GONE);
        mNetworkErrorTipsView.setText(String.format(ResourceHelper.getString(this, "dalremex_webview_network_error"), errorCode));
        mNetworkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Non-web URLs load straight away; for http and https a worker thread opens a connection and
     * reads the Location header. Without one, a plain-http URL shows a toast and closes the page
     * while an https URL is loaded; with one, the target is checked again the same way, one hop
     * per thread. Any exception shows the error panel with ERROR_CONNECT.
     */
    private void shouldOpenUrl(WebView webView, String url) {
        // Schemes other than http and https skip the network check and load directly on the UI
        // thread.
        if (!isHttp(url) && !isHttps(url)) {
            runOnUiThread(() -> webView.loadUrl(url));
            return;
        }
        // Weak so the worker thread does not keep the activity alive; each posted step checks the
        // page still exists and is not finishing before touching views.
        WeakReference<WebviewActivity> t = new WeakReference<>(this);
        // Resolve a possible redirect off the main thread before loading
        new Thread(() -> {
            try {
                URL u = new URL(url);
                URLConnection connection = u.openConnection();
                // Reading a header makes the connection send the request, so this line is where
                // network failures surface and fall into the catch below.
                String redirectUrl = connection.getHeaderField("location");
                if (connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }
                if (redirectUrl == null && t.get() != null) {
                    webView.post(() -> {
                        if (t.get() != null && !t.get().isFinishing()) {
                            // Plain http is refused even when reached through a redirect: a toast,
                            // then the page closes.
                            if (isHttp(url)) {
                                showToast(R.string.dalremex_webview_httpurl);
                                finish();
                            } else {
                                webView.loadUrl(url);
                            }
                        }
                    });
                } else {
                    // Runs shouldOpenUrl again on this worker thread, which starts a new thread
                    // for the next hop.
                    shouldOpenUrl(webView, redirectUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
                webView.post(() -> {
                    if (t.get() != null && !t.get().isFinishing()) {
                        setNetworkError(WebViewClient.ERROR_CONNECT);
                    }
                });
            }
        }).start();
    }

    /**
     * Serializes obj to JSON, then percent-encodes it as UTF-8; the string "a b" becomes the JSON
     * "\"a b\"" and then %22a+b%22. Null input returns null.
     */
    public static String urlEncode(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            return URLEncoder.encode(JSON.toJSONString(obj), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only satisfies
            // the checked exception.
            return null;
        }
    }

    /**
     * Bridge back action: steps back in history when there is any, otherwise closes the page;
     * posted to the UI thread because bridge calls run on a WebView background thread.
     */
    @Override
    public void back() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Each param is turned into JSON, the results joined by commas, and the whole list wrapped in
     * one pair of single quotes, so callJs("f", 1, "x") yields javascript:f('1,"x"'), a single
     * string argument for the page. With no params it yields javascript:f().
     */
    @Override
    public void callJs(String methodName, Object... params) {
        String js;
        if (params == null || params.length == 0) {
            js = String.format("javascript:%s()", methodName);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.length; ++i) {
                sb.append(JSON.toJSONString(params[i]));
                if (i < params.length - 1) {
                    sb.append(',');
                }
            }
            js = String.format("javascript:%s('%s')", methodName, sb.toString());
        }
        PGLog.e(js);
        String jsCommand = js;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(jsCommand, null);
            }
        };
        // Runs at once when already on the main thread and posts otherwise, since
        // evaluateJavascript must be called on the UI thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void closePage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleListener l : DALREMEX.getInstance().getActivityLifeCycleListener()) {
            l.onActivityResult(this, requestCode, resultCode, data);
        }
        acceptTypeManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: params are parsed before the transitions and window flags that depend on
     * them, window features are requested before super.onCreate and setContentView, and the first
     * load starts last, after the clients and bridge are installed.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Replaces any earlier page in the static reference, so close() targets this one.
        reference = new WeakReference<>(this);
        parseParams();
        acceptTypeManager = new AcceptTypeManager(this);
        WebManager.register(this);
        // Push style "2" slides in from the right; any other value, null included, uses the
        // default enter animation. Both are looked up by resource name.
        if ("2".equals(mOpenWebParams.getPushStyle())) {
            overridePendingTransition(ResourceHelper.getAnimId(this, "paper_page_from_right_to_left"), ResourceHelper.getAnimId(this, "dz_silent"));
        } else {
            overridePendingTransition(ResourceHelper.getAnimId(this, "dz_enter"), ResourceHelper.getAnimId(this, "dz_silent"));
        }
        if (mOpenWebParams.isStayAwake()) {
            // 保持屏幕常亮
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (!mOpenWebParams.isShowStatusBar()) {
            // requestWindowFeature throws once content has been added, which is why this stays
            // before setContentView.
            requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "paper_activity_webview"));
        View titleRl = findViewById(ResourceHelper.getId(this, "pc_webview_title_rl"));
        if (mOpenWebParams.isShowNavigationBar()) {
            titleRl.setVisibility(View.VISIBLE);
        } else {
            titleRl.setVisibility(View.GONE);
        }
        View backView = findViewById(ResourceHelper.getId(this, "paper_back"));
        mRefreshView = findViewById(ResourceHelper.getId(this, "paper_title_refresh"));
        mTitleView = findViewById(ResourceHelper.getId(this, "paper_title"));
        View exitView = findViewById(ResourceHelper.getId(this, "paper_exit"));
        mProgressBar = findViewById(ResourceHelper.getId(this, "paper_progress_bar"));
        mWebView = findViewById(ResourceHelper.getId(this, "paper_webview"));
        mNetworkErrorView = findViewById(ResourceHelper.getId(this, "paper_layout_network_error"));
        mNetworkErrorTipsView = findViewById(ResourceHelper.getId(this, "paper_tv_error_tips"));
        View networkRefreshView = findViewById(ResourceHelper.getId(this, "paper_btn_refresh"));
        // Steps back in history or closes when there is none; onPageFinished hides this arrow
        // whenever there is no history.
        backView.setOnClickListener((view) -> {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        });
        exitView.setOnClickListener((view) -> finish());
        // Shared by the error panel's retry button and the title-bar refresh icon: hides the
        // panel, clears title and progress, reloads, and shows the refresh icon until
        // onPageFinished hides it on a page with a title.
        View.OnClickListener retryClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNetworkErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mTitleView.setText("");
                mProgressBar.setProgress(0);
                mWebView.reload();
                mRefreshView.setVisibility(View.VISIBLE);
            }
        };
        networkRefreshView.setOnClickListener(retryClickHandler);
        mRefreshView.setOnClickListener(retryClickHandler);
        // Remote inspection of page content is switched on only in SDK debug mode.
        if (DALREMEX.getInstance().isDebugMode(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        // 将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        // 支持js
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        // 支持缩放
        settings.setSupportZoom(true);
        // 显示缩放图标
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);
        // 是否使用webview启用定位
        settings.setGeolocationEnabled(true);
        // 支持自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // 设置webView 的userAgent
        String userAgent = settings.getUserAgentString();
        // Appends SDK identification to the default user agent; with app id 42 and SDK version 1.0
        // the suffix is " DeutolsWebSDK/42/1.0".
        settings.setUserAgentString(userAgent + String.format(" DeutolsWebSDK/%s/%s", DALREMEX.getInstance().getAppId(), BuildConfig.SDK_VERSION));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                backView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title) && View.GONE == mNetworkErrorView.getVisibility()) {
                    mTitleView.setText(title);
                    mRefreshView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                PGLog.d("onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);
                setNetworkError(errorCode);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (errorResponse == null) {
                    return;
                }
                PGLog.d("onReceivedHttpError: " + errorResponse.getStatusCode());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                final Activity activity = WebviewActivity.this;
                AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);
                builder.setMessage(ResourceHelper.getString(activity, "dalremex_webview_ssl_error"));
                builder.setPositiveButton(ResourceHelper.getString(activity, "dalremex_webview_continue"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                builder.setNegativeButton(ResourceHelper.getString(activity, "dalremex_webview_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setOnCancelListener(d -> handler.cancel());
                dialog.show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                PGLog.d("shouldOverrideUrlLoading: " + url);
                if (isHttp(url)) {
                    showToast(R.string.dalremex_webview_httpurl);
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Checks for a handling activity first, since startActivity with no match
                    // throws ActivityNotFoundException.
                    List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, 0);
                    if (resolves != null && resolves.size() > 0) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        showToast("This operation is not supported.");
                    }
                    return true;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes.length > 0) {
                    String acceptType = acceptTypes[0];
                    acceptTypeManager.setAcceptType(acceptType);
                } else {
                    acceptTypeManager.setAcceptType("*/*");
                }
                return acceptTypeManager.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long-pressing an image offers a single Save item; for these hit types getExtra
                // holds the image source, and an empty one shows an error toast. Returning false
                // for anything else leaves the default long-press handling in place.
                final WebView.HitTestResult result = mWebView.getHitTestResult();
                if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {

                    new AlertDialog.Builder(WebviewActivity.this).setItems(new String[]{getString(R.string.dalremex_webview_save)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (TextUtils.isEmpty(result.getExtra())) {
                                ToastUtils.dzCenterToast(WebviewActivity.this, getString(R.string.dalremex_webview_save_error));
                            } else {
                                FileUtil.saveImage(WebviewActivity.this, result.getExtra());
                            }
                        }
                    }).show();
                    return true;
                }
                return false;
            }
        });
        // Exposes the bridge to page script as window.androidBridge; it is added before the first
        // load because injected objects only appear in pages loaded after the call.
        mWebView.addJavascriptInterface(new WebviewJsBridge(mOpenWebParams, this), "androidBridge");
        shouldOpenUrl(mWebView, mOpenWebParams.getUrl());
    }

    @Override
    protected void onDestroy() {
        WebManager.remove(this);
        if (reference.get() == this) {
            reference.clear();
        }
        if (mWebView != null) {
            PCRouter.onWebViewClosed();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityLifecycleListener l : DALREMEX.getInstance().getActivityLifeCycleListener()) {
            l.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
        for (ActivityCompat.OnRequestPermissionsResultCallback callback : callbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        callbacks.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PCShare.getInstance().handleShareBack();
    }

    @Override
    public void refreshPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    @Override
    public void requestPermission(String permission, int requestCode, ActivityCompat.OnRequestPermissionsResultCallback callback) {
        callbacks.add(callback);
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void runScript(String js) {
        runOnUiThread(() -> {
            WebView mWebView = getWebView();
            if (mWebView == null) return;
            mWebView.evaluateJavascript(!js.startsWith("javascript:") ? "javascript:" + js : js, null);
        });
    }

    @Override
    public void sendToWeb(JSCallbackBean jsCallbackBean) {
        JSCallbackBean callbackBean = new JSCallbackBean(jsCallbackBean.getHandleId());
        callbackBean.setRet(jsCallbackBean.getRet());
        callbackBean.setMsg(urlEncode(jsCallbackBean.getMsg()));
        callbackBean.setData(urlEncode(jsCallbackBean.getData()));
        callJs("onNativeMessage", callbackBean);
    }

    @Override
    public void share(final String handleId, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareData shareData;
                try {
                    shareData = JSON.parseObject(data, ShareData.class);
                } catch (Exception e) {
                    JSCallbackBean jsCallbackBean = new JSCallbackBean(handleId);
                    sendToWeb(Results.error(jsCallbackBean, e.getMessage()));
                    return;
                }
                if (shareData == null) {
                    JSCallbackBean jsCallbackBean = new JSCallbackBean(handleId);
                    jsCallbackBean.setRet(-1);
                    jsCallbackBean.setMsg("data error");
                    sendToWeb(jsCallbackBean);
                    return;
                }
                // Flags the share as coming from the web page and attaches handleId, which the
                // listener receives back to address its reply.
                shareData.setWebShare(true);
                shareData.setHandleId(handleId);
                PCShare.getInstance().share(shareData, new PCShare.ShareListener() {
                    @Override
                    public void result(String handleId, ShareResult shareResult) {
                        JSCallbackBean callbackBean = new JSCallbackBean(handleId);
                        if (shareResult == null) {
                            callbackBean.setRet(-1);
                            callbackBean.setMsg("not support");
                        } else {
                            callbackBean.setRet(0);
                            callbackBean.setMsg("success");
                            callbackBean.setData(shareResult);
                        }
                        sendToWeb(callbackBean);
                    }
                });
            }
        });
    }
}

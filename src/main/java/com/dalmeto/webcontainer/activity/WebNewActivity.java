/*
 * Hosts one web page in a WebView and links it to native code in both directions. start() packs
 * the URL, a JSON extra and the open style into an intent. onCreate reads them back, merges URL
 * query values into the route params, and builds the views. It then applies window, nav bar and
 * orientation settings and begins loading. Pages call back through the "androidBridge" JavaScript
 * interface into the IWebContainer methods, which change the nav bar, orientation, sharing and
 * closing. Native state changes go back to the page as named events through
 * CallJSKt.onNativeEvent: network, orientation, keyboard, nav clicks and back presses. The
 * activity registers itself weakly in WebDepend on create and clears that holder on destroy.
 */
package com.dalmeto.webcontainer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.beltador.gamelib.utils.LanguageUtils;
import com.dalmeto.permission.IPermissionGrantCallback;
import com.dalmeto.permission.PermissionProcessor;
import com.dalmeto.permission.TransferStation;
import com.dalmeto.sdk.util.persis.XPref;
import com.dalmeto.webcontainer.R;
import com.dalmeto.webcontainer.bridge.CallJSKt;
import com.dalmeto.webcontainer.bridge.IWebContainer;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler;
import com.dalmeto.webcontainer.depend.IFileUtil;
import com.dalmeto.webcontainer.depend.ISaveImageCallback;
import com.dalmeto.webcontainer.depend.ISendToGame;
import com.dalmeto.webcontainer.depend.IShareCallback;
import com.dalmeto.webcontainer.depend.IShareUtil;
import com.dalmeto.webcontainer.depend.IWebLifeCycle;
import com.dalmeto.webcontainer.depend.WebDepend;
import com.dalmeto.webcontainer.filechoose.FileChooseManager;
import com.dalmeto.webcontainer.handler.ImageHandler;
import com.dalmeto.webcontainer.model.OpenWebParams;
import com.dalmeto.webcontainer.model.ShareObject;
import com.dalmeto.webcontainer.utils.CommonUtilsKt;
import com.dalmeto.webcontainer.utils.ConfigCallback;
import com.dalmeto.webcontainer.utils.EncoderKt;
import com.dalmeto.webcontainer.utils.GsonUtilsKt;
import com.dalmeto.webcontainer.utils.NetworkConnectionBroadcast;
import com.dalmeto.webcontainer.utils.NetworkUtilsKt;
import com.dalmeto.webcontainer.utils.UIUtilsKt;
import com.dalmeto.webcontainer.utils.WebViewUtilsKt;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class WebNewActivity extends Activity implements IWebContainer {
    /**
     * Intent extra keys; start() writes them and initArguments() reads them back.
     */
    public static final String PARAM_URL = "param_url";
    public static final String PARAM_EXTRA = "param_extra";
    public static final String PARAM_ORIENTATION = "orientation";

    /**
     * Event names passed to CallJSKt.onNativeEvent whenever native state is pushed to the page.
     */
    public static final String JS_NETWORK_CHANGE = "onNetworkStatusChange";
    public static final String JS_ORIENTATION_CHANGE = "onOrientationChange";
    public static final String JS_COMMAND_KEYBOARD_SHOW = "onKeyboardWillShow";
    public static final String JS_COMMAND_KEYBOARD_HEIGHT_CHANGE = "onKeyboardHeightChange";
    public static final String JS_COMMAND_KEYBOARD_HIDE = "onKeyboardWillHide";
    public static final String JS_COMMAND_NAV_CLICK = "onNavBarClick";
    public static final String JS_GAME_ACTIVITY = "gameActivity";

    /**
     * True when the open style is "2", from the openFrom query or from pushStyle. When false,
     * start() and finish() play the bottom slide animations.
     */
    private boolean openFromRight;
    /**
     * Route params parsed from the JSON extra and then overridden by URL query values in
     * injectOpenWebParams. The field is null when the extra is absent.
     */
    protected OpenWebParams openWebParams;
    /**
     * When true, the back key is forwarded to the page as an onPageBack event and does not close
     * the activity.
     */
    private boolean disablePageBack = false;
    /**
     * Keyboard height in pixels from the previous layout pass. listenKeyboard compares the new
     * measure with it to choose between the show, height-change and hide events.
     */
    private int keyboardHeight = 0;
    private BroadcastReceiver networkReceiver;
    /**
     * Last network category sent to the page. It starts as unknown, so the first broadcast that
     * yields another category triggers onNetworkStatusChange.
     */
    private int networkType = NetworkUtilsKt.getNET_TYPE_UNKNOWN();
    /**
     * Drives file-chooser sessions started by the page. Results for request codes 960 and 999 are
     * routed back to it in onActivityResult.
     */
    private FileChooseManager fileChooseManager = new FileChooseManager();
    private String extraParams;
    /**
     * Set on each share() call; the handle id matches the asynchronous result to the JavaScript
     * caller.
     */
    private String shareHandleId = "";
    private ShareObject shareObject = null;
    /**
     * Full-screen view handed over by the WebView, with its callback. A non-null customView means
     * full screen is showing, and any further request is refused until it is hidden.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Receives the base64 image posted from the worker thread in onActivityResult. It is created
     * at the end of initViews, once the WebView exists.
     */
    private ImageHandler imageHandler;

    protected View rootView;
    private View navBar;
    private TextView tvTitle;
    private LinearLayout leftNavContainer;
    private LinearLayout rightNavContainer;
    private ProgressBar progressBar;
    private WebView webView;
    private View netErrorView;
    private View netErrorRefreshView;
    private View webContainer;
    private View leftIcon;
    private View rightIcon;
    private View refreshIcon;

    protected String url;
    /**
     * Click key for each icon ImageView. Icons keep their keys here rather than in view tags
     * because Glide uses the tag of the ImageView it loads into; buttons keep theirs in the tag.
     */
    private Map<View, String> navIconTagMap = new HashMap<>();

    /**
     * A non-empty bgColor query selects TranslucentWebActivity and is stored with a leading '#',
     * so bgColor=80000000 becomes "#80000000". The open style is "from right" when the openFrom
     * query or the pushStyle in the extra JSON equals "2".
     */
    public static void start(Context context, String url, String extraParams) {
        Uri uri = Uri.parse(url);
        String openFrom = uri.getQueryParameter("openFrom");
        String bgColor = uri.getQueryParameter("bgColor");

        Intent intent;
        if (TextUtils.isEmpty(bgColor)) {
            intent = new Intent(context, WebNewActivity.class);
        } else {
            intent = new Intent(context, TranslucentWebActivity.class);
        }
        intent.putExtra(PARAM_URL, url);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A null extra gives null here; a malformed one makes Gson throw before anything is
        // launched.
        OpenWebParams openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);

        boolean isFromRight;
        if (openWebParams != null) {
            isFromRight = "2".equals(openFrom) || "2".equals(openWebParams.getPushStyle());
        } else {
            isFromRight = "2".equals(openFrom);
        }

        intent.putExtra("openFrom", isFromRight);
        if (!TextUtils.isEmpty(bgColor)) {
            intent.putExtra("bgColor", "#" + bgColor);
        }
        intent.putExtra(PARAM_EXTRA, extraParams);

        int currentOrientation = UIUtilsKt.getCurrentOrientation(context);
        intent.putExtra(PARAM_ORIENTATION, currentOrientation);

        context.startActivity(intent);
        // The bottom slide-in is only applied for the default style and only when the caller is an
        // Activity. finish() plays the matching slide-out.
        if (!isFromRight && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.web_slide_bottom_in, R.anim.web_silent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Dependencies are injected before WebDepend is read, and initArguments
        // fills url and openWebParams before initViews and initData use them.
        super.onCreate(savedInstanceState);
        checkDepend();
        setContentView(R.layout.activity_web);
        // Hides the system navigation bar in sticky immersive mode, so a swipe reveals it only
        // briefly.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        initArguments();
        initViews();
        initData();
        listenKeyboard();

        // Weak reference, so holding the container does not keep a finished activity alive;
        // onDestroy sets it back to null.
        WebDepend.INSTANCE.setContainerHolder(new WeakReference<>(this));
        LanguageUtils.setLanguage(this, XPref.getLanguageType());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The network receiver is registered once the window is attached; onDestroy unregisters
        // it.
        listenNetworkState();
    }

    private void checkDepend() {
        // The shared injected flag means only the first activity instance in the process runs
        // injectWebDepend.
        if (!WebDepend.INSTANCE.isInjected()) {
            WebDepend.INSTANCE.injectWebDepend();
            WebDepend.INSTANCE.setInjected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IWebLifeCycle lifeCycle = WebDepend.INSTANCE.getLifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; here it is logged and ignored.
            try {
                unregisterReceiver(networkReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        ISendToGame sendToGame = WebDepend.INSTANCE.getSendToGame();
        if (sendToGame != null) {
            // Tells the game side through a fixed route string that the web view has closed.
            sendToGame.send("papersdk://view/webview/closed", "");
        }

        if (webView != null) {
            // Child views are detached before destroy() releases the WebView's resources.
            webView.removeAllViews();
            webView.destroy();
        }

        WebDepend.INSTANCE.setContainerHolder(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        IWebLifeCycle lifeCycle = WebDepend.INSTANCE.getLifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (requestCode != PermissionProcessor.PERMISSION_REQUEST_CODE) {
            return;
        }

        IPermissionGrantCallback callback = TransferStation.INSTANCE.getPermissionCallback();
        if (callback != null) {
            if (permissions.length > 0) {
                boolean isGranted = grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED;
                callback.result(isGranted ? 0 : -1);
            } else {
                callback.result(-2);
            }
        }

        // Cleared in all cases after a matching request code, so a stored callback fires at most
        // once.
        TransferStation.INSTANCE.setPermissionCallback(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UIUtilsKt.clearChildrenTags(leftNavContainer);
        UIUtilsKt.clearChildrenTags(rightNavContainer);

        super.onConfigurationChanged(newConfig);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orientation", newConfig.orientation);
        String arg = new Gson().toJson(jsonObject);
        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_ORIENTATION_CHANGE, arg), null);

        LanguageUtils.setLanguage(this, XPref.getLanguageType());
    }

    @Override
    public void finish() {
        // The bottom slide-out pairs with the slide-in that start() plays when the page did not
        // open from the right.
        super.finish();
        UIUtilsKt.clearChildrenTags(leftNavContainer);
        UIUtilsKt.clearChildrenTags(rightNavContainer);

        if (!openFromRight) {
            overridePendingTransition(R.anim.web_silent, R.anim.web_slide_bottom_out);
        }
    }

    private void listenNetworkState() {
        // Maps connectivity to a category: unreachable with no network, otherwise mobile, wifi or
        // unknown by ConnectivityManager type. Only a change is sent. Going from wifi to mobile
        // sends {"network":<mobile value>}, while a repeated wifi broadcast sends nothing.
        networkReceiver = new NetworkConnectionBroadcast(info -> {
            int currentType;
            if (NetworkUtilsKt.isNetworkAvailable(this)) {
                int type = NetworkUtilsKt.getNetworkType(this);
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    currentType = NetworkUtilsKt.getNET_TYPE_MOBILE();
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    currentType = NetworkUtilsKt.getNET_TYPE_WIFI();
                } else {
                    currentType = NetworkUtilsKt.getNET_TYPE_UNKNOWN();
                }
            } else {
                currentType = NetworkUtilsKt.getNET_TYPE_UNREACHABLE();
            }

            if (networkType != currentType) {
                networkType = currentType;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("network", networkType);
                String arg = new Gson().toJson(jsonObject);

                // Posted through the WebView so that the JavaScript call runs on the view's UI
                // thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_NETWORK_CHANGE, arg), null);
                    }
                });
            }
        });
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void initArguments() {
        Intent intent = getIntent();
        // openFrom here is the boolean stored by start(), not the raw query value.
        openFromRight = intent.getBooleanExtra("openFrom", false);
        url = intent.getStringExtra(PARAM_URL);
        extraParams = intent.getStringExtra(PARAM_EXTRA);
        openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);
        injectOpenWebParams();
    }

    private void injectOpenWebParams() {
        // Query values in the URL override the JSON route params, and nothing happens when there
        // are no params. isLogin is copied as is, so it is null when absent.
        if (openWebParams == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        openWebParams.setIsLogin(uri.getQueryParameter("isLogin"));

        // Only a value that isFalse or isTrue recognises changes the flag. Any other value keeps
        // the JSON setting.
        String showStatusBar = uri.getQueryParameter("showStatusBar");
        if (!TextUtils.isEmpty(showStatusBar)) {
            if (CommonUtilsKt.isFalse(showStatusBar)) {
                openWebParams.setShowStatusBar(false);
            } else if (CommonUtilsKt.isTrue(showStatusBar)) {
                openWebParams.setShowStatusBar(true);
            }
        }

        // The query can only switch stayAwake off; turning it on has to come from the JSON params.
        String stayAwake = uri.getQueryParameter("stayAwake");
        if (!TextUtils.isEmpty(stayAwake)) {
            if (CommonUtilsKt.isFalse(stayAwake)) {
                openWebParams.setStayAwake(false);
            }
        }

        String showNavigationBar = uri.getQueryParameter("showNavigationBar");
        if (!TextUtils.isEmpty(showNavigationBar)) {
            if (CommonUtilsKt.isFalse(showNavigationBar)) {
                openWebParams.setShowNavigationBar(false);
            } else if (CommonUtilsKt.isTrue(showNavigationBar)) {
                openWebParams.setShowNavigationBar(true);
            }
        }

        // "1" gives portrait (1) and any other non-empty value gives landscape (2). For example,
        // orientation=3 becomes 2 here, although configViewWithUrlParams ignores 3.
        String orientation = uri.getQueryParameter("orientation");
        if (!TextUtils.isEmpty(orientation)) {
            if ("1".equals(orientation)) {
                openWebParams.orientation = 1;
            } else {
                openWebParams.orientation = 2;
            }
        }
    }

    @Override
    public String getLaunchExtraParams() {
        // Returns an empty string when no extra was passed; getExtraParams returns the raw field,
        // which may be null.
        if (extraParams != null) {
            return extraParams;
        }
        return "";
    }

    @Override
    public void sendToWeb(String command) {
        // The command is passed through EncoderKt.encode before it becomes the argument of the
        // gameActivity event.
        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_GAME_ACTIVITY, EncoderKt.encode(command)), null);
    }

    private void initViews() {
        webView = findViewById(R.id.web_view);
        rootView = findViewById(R.id.web_root);
        netErrorView = findViewById(R.id.paper_layout_network_error);
        netErrorRefreshView = findViewById(R.id.paper_btn_refresh);
        tvTitle = findViewById(R.id.web_nav_title);
        progressBar = findViewById(R.id.web_progress_bar);
        leftNavContainer = findViewById(R.id.web_nav_left_container);
        rightNavContainer = findViewById(R.id.web_nav_right_container);
        leftIcon = findViewById(R.id.paper_back);
        refreshIcon = findViewById(R.id.web_refresh);
        rightIcon = findViewById(R.id.paper_exit);
        navBar = findViewById(R.id.web_nav_bar);
        webContainer = findViewById(R.id.web_container);

        // finish() only schedules the teardown, so the NavExit event sent after it still reaches
        // the page.
        rightIcon.setOnClickListener(v -> {
            finish();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("key", "NavExit");
            String arg = new Gson().toJson(jsonObject);
            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
        });

        // The bgColor extra exists only for translucent launches and already carries '#'. The
        // WebView turns transparent so the root colour shows through.
        String bgColor = getIntent().getStringExtra("bgColor");

        if (!TextUtils.isEmpty(bgColor)) {
            rootView.setBackgroundColor(UIUtilsKt.safeParseColor(bgColor));
            webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }

        netErrorRefreshView.setOnClickListener(v -> refresh());
        // The WebView is configured first. Route params are applied next and URL params last, so
        // when both ask for an orientation the URL value is applied last. imageHandler needs the
        // WebView and is created at the end.
        initWebView();
        configViewWithRouteParams();
        configViewWithUrlParams();
        imageHandler = new ImageHandler(webView);
    }

    private void initWebView() {
        WebViewUtilsKt.configWebView(webView, new ConfigCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onPageFinished() {
                // The title comes from the page on each finished load and replaces any title set
                // through setNavBar.
                String title = webView.getTitle();
                tvTitle.setText(title);

                // The default back and refresh icons appear only when the page has not supplied
                // left options. An empty option list clears the container, so they come back on
                // the next finished load.
                if (leftNavContainer.getChildCount() <= 0) {
                    leftIcon.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.VISIBLE);
                }

                leftIcon.setOnClickListener(v -> {
                    // Steps back through WebView history first and closes only when there is
                    // nothing left to go back to.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("key", "NavBack");
                    String arg = new Gson().toJson(jsonObject);
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                });

                refreshIcon.setOnClickListener(v -> {
                    refresh();

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("key", "NavRefresh");
                    String arg = new Gson().toJson(jsonObject);
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg),
                            null);
                });
            }
        });
        // Exposes the bridge to page scripts as the global object androidBridge.
        webView.addJavascriptInterface(new WebViewJsBridge(this, webView), "androidBridge");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is shown only when showProgress=1 made the bar visible. Reaching 100
                // hides the bar.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress(newProgress);
                }
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }

            }

            // web调用文件选择框回调
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only the first accept type is read. A non-empty type starts a managed session.
                // An empty one falls back to the default handler, which does not open a chooser.
                String acceptType = fileChooserParams.getAcceptTypes()[0];

                if (!TextUtils.isEmpty(acceptType)) {
                    fileChooseManager.openSession(acceptType);

                    return fileChooseManager.chooseFile(webView, fileChooserParams, filePathCallback);
                }

                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Replaces the WebView's default video poster with a blank 1x1 bitmap.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second request while one view is already showing is refused by hiding it
                // immediately.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                customView = view;
                customViewCallback = callback;
                // The view covers the whole decor view and the window goes full screen;
                // onHideCustomView undoes both and then notifies the stored callback.
                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                if (customView == null) {
                    return;
                }

                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.removeView(customView);
                customView = null;
                customViewCallback.onCustomViewHidden();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });

        webView.setOnLongClickListener(v -> {
            final WebView.HitTestResult result = webView.getHitTestResult();
            // Only image hits offer the save item, where getExtra holds the image source.
            // Returning true consumes the long press for images only, so other long presses keep
            // their default handling.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.lib_web_save)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(result.getExtra())) {
                            return;
                        }
                        // Saving is delegated to IFileUtil with empty callbacks. When no file
                        // utility is injected, the dialog item does nothing.
                        IFileUtil fileUtil = WebDepend.INSTANCE.getFileUtil();
                        if (fileUtil != null) {
                            fileUtil.saveImage(WebNewActivity.this, result.getExtra(), new ISaveImageCallback() {
                                @Override
                                public void onSuccess(String uri) {
                                }

                                @Override
                                public void onFailed(Throwable throwable) {
                                }
                            });
                        }
                    }
                }).show();
                return true;
            }
            return false;
        });
    }

    private void configViewWithRouteParams() {
        if (openWebParams != null) {
            if (openWebParams.isStayAwake()) {
                // The keep-screen-on flag is only ever added here, never cleared.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // A hidden status bar gives full-screen content. A shown one gives a container padded
            // by the system bar insets.
            if (!openWebParams.isShowStatusBar()) {
                hideStatusBar();
            } else {
                setEdgeToEdgeTopPadding();
            }
            if (!openWebParams.isShowNavigationBar()) {
                navBar.setVisibility(View.GONE);
            }

            // 0表示未传服务端参数
            if (openWebParams.orientation != 0) {
                setOrientation(openWebParams.orientation);
            }
        }
    }

    /**
     * 按系统栏的 insets 给内容容器设置内边距，并使用浅色状态栏样式
     */
    private void setEdgeToEdgeTopPadding() {
        // Padding uses all four sides of the systemBars insets, so the container clears the
        // navigation bar as well. The insets are returned unconsumed so children still receive
        // them. Light status bar appearance makes the status bar icons dark.
        ViewCompat.setOnApplyWindowInsetsListener(webContainer, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
                return insets;
            }
        });
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(true);
    }

    private void setEdgeToEdgeBottomPadding() {
        // Like setEdgeToEdgeTopPadding but with navigation bar insets only. A view keeps one
        // insets listener, so this replaces any earlier listener.
        ViewCompat.setOnApplyWindowInsetsListener(webContainer, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom);
                return insets;
            }
        });
    }

    private void hideStatusBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The full-screen window flag together with the system UI flags hides both the status bar
        // and the navigation bar and lets the layout extend beneath them.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = window.getAttributes();
        // From Android P on, content may also draw into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(lp);
    }

    private void configViewWithUrlParams() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        // A missing showStatusBar counts as "not false", so it leads to the padded edge-to-edge
        // layout too.
        String showStatusBar = uri.getQueryParameter("showStatusBar");
        if (CommonUtilsKt.isFalse(showStatusBar)) {
            hideStatusBar();
        } else {
            setEdgeToEdgeTopPadding();
        }

        String showNavigationBar = uri.getQueryParameter("showNavigationBar");
        if (CommonUtilsKt.isFalse(showNavigationBar)) {
            navBar.setVisibility(View.GONE);
        }

        // A missing orientation makes parseInt throw NumberFormatException, which is ignored. Only
        // 1 and 2 are applied, so orientation=3 changes nothing here.
        try {
            int orientation = Integer.parseInt(uri.getQueryParameter("orientation"));
            if (orientation == 1 || orientation == 2) {
                setOrientation(orientation);
            }
        } catch (NumberFormatException ignored) {
        }

        String titleColor = uri.getQueryParameter("navTitleColor");
        if (!TextUtils.isEmpty(titleColor)) {
            tvTitle.setTextColor(UIUtilsKt.safeParseColor(titleColor));
        }

        String navBgColor = uri.getQueryParameter("navBgColor");
        if (!TextUtils.isEmpty(navBgColor)) {
            navBar.setBackgroundColor(UIUtilsKt.safeParseColor(navBgColor));
        }

        String showProgress = uri.getQueryParameter("showProgress");
        // Only the exact value "1" makes the progress bar visible.
        if ("1".equals(showProgress)) {
            progressBar.setVisibility(View.VISIBLE);
        }

        String progressColor = uri.getQueryParameter("progressColor");
        if (!TextUtils.isEmpty(progressColor)) {
            Drawable progressDrawable = progressBar.getProgressDrawable();
            // Tints just the progress layer with SRC_IN, leaving the track layer as it is, and
            // only when the drawable is a LayerDrawable.
            if (progressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                Drawable progressLayer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                progressLayer.setColorFilter(new PorterDuffColorFilter(UIUtilsKt.safeParseColor(progressColor), PorterDuff.Mode.SRC_IN));
                progressBar.setProgressDrawable(layerDrawable);
            }
        }

    }

    private void initData() {
        tryLoadUrl(url);
    }

    private void tryLoadUrl(String url) {
        if (WebViewUtilsKt.isHttp(url) || WebViewUtilsKt.isHttps(url)) {
            WeakReference<Activity> reference = new WeakReference<>(this);

            new Thread(() -> {
                try {
                    URL netUrl = new URL(url);
                    URLConnection connection = netUrl.openConnection();
                    String uri;
                    try {
                        uri = connection.getHeaderField("location");
                    } finally {
                        if (connection instanceof HttpURLConnection) {
                            ((HttpURLConnection) connection).disconnect();
                        }
                    }
                    // With no redirect header, plain http is refused with a toast and the activity
                    // closes, while https is loaded. The weak reference skips the load when the
                    // activity has gone or is finishing.
                    if (uri == null && reference.get() != null) {
                        webView.post(() -> {
                            if (reference.get() == null || reference.get().isFinishing()) {
                                return;
                            }

                            if (WebViewUtilsKt.isHttp(url)) {
                                Toast.makeText(this, getString(R.string.lib_web_httpurl), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                webView.loadUrl(url);
                            }
                        });
                    } else if (WebViewUtilsKt.isIntent(uri)) {
                        WebViewUtilsKt.openIntent(this, uri);
                    } else {
                        tryLoadUrl(uri);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }).start();
        } else {
            // Other schemes, such as file or asset URLs, load directly on the UI thread.
            runOnUiThread(() -> webView.loadUrl(url));
        }
    }

    private void listenKeyboard() {
        getWindow().getDecorView().getViewTreeObserver().
                addOnGlobalLayoutListener(() -> {
                    Rect rect = new Rect();
                    View decorView = getWindow().getDecorView();
                    decorView.getWindowVisibleDisplayFrame(rect);

                    int displayHeight = rect.bottom - rect.top;
                    int totalHeight = decorView.getMeasuredHeight();
                    int keyboardHeight = totalHeight - displayHeight - UIUtilsKt.getStatusBarHeightPx();
                    if (keyboardHeight > totalHeight * 0.15) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("height", String.valueOf(UIUtilsKt.pxToDp(keyboardHeight, this)));
                        String arg = new Gson().toJson(jsonObject);

                        // The height-change event needs the previous measure above the threshold
                        // and different from the new one; otherwise a show event is sent.
                        if (this.keyboardHeight > totalHeight * 0.15 && this.keyboardHeight != keyboardHeight) {
                            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_HEIGHT_CHANGE, arg), null);
                        } else {
                            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_SHOW, arg), null);
                        }
                    } else if (this.keyboardHeight > 0 && this.keyboardHeight != keyboardHeight) {
                        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_HIDE, ""), null);
                    }
                    this.keyboardHeight = keyboardHeight;
                });
    }

    // ---- IWebContainer implements ----
    @Override
    public void close() {
        // Views must only be touched on the main thread, so this and the other container methods
        // post their work with runOnUiThread.
        runOnUiThread(() -> {
            leftNavContainer.removeAllViews();
            rightNavContainer.removeAllViews();
            finish();
        });
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public int getOrientation() {
        // Returns 1 for portrait and 2 for landscape, the same convention setOrientation accepts.
        boolean isPortrait = UIUtilsKt.isScreenPortraitFromRotation(this);
        return isPortrait ? 1 : 2;
    }

    @Override
    public int getStatusBarHeight() {
        // Converted to dp and truncated toward zero by the int cast.
        return (int) UIUtilsKt.pxToDp(UIUtilsKt.getStatusBarHeightPx(), this);
    }

    @Override
    public int getNavBarHeight() {
        // A constant 45, not a measurement of navBar.
        return 45;
    }

    @Override
    public String getExtraParams() {
        return extraParams;
    }

    @Override
    public void setOrientation(int orientation) {
        // Values other than 1 and 2, such as 0, leave the requested orientation as it is.
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showNavBar(boolean isShow) {
        runOnUiThread(() -> {
            if (isShow) {
                navBar.setVisibility(View.VISIBLE);
            } else {
                navBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setNavBar(String title, String titleColor, String bgColor) {
        runOnUiThread(() -> {
            // Empty or null arguments leave that part of the nav bar unchanged.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }

            if (!TextUtils.isEmpty(titleColor)) {
                tvTitle.setTextColor(UIUtilsKt.safeParseColor(titleColor));
            }

            if (!TextUtils.isEmpty(bgColor)) {
                navBar.setBackgroundColor(UIUtilsKt.safeParseColor(bgColor));
            }
        });
    }

    @Override
    public JsonObject getNavBarConfig() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", (String) tvTitle.getText());
        int textColor = tvTitle.getCurrentTextColor();
        // The mask drops alpha, so 0x80FF0000 is reported as "#FF0000".
        String hexColor = String.format("#%06X", (0xFFFFFF & textColor));
        jsonObject.addProperty("titleColor", hexColor);
        Drawable backgroundDrawable = navBar.getBackground();
        // bgColor is reported only when the background is a ColorDrawable, which is what
        // setBackgroundColor installs.
        if (backgroundDrawable instanceof ColorDrawable) {
            int backgroundColor = ((ColorDrawable) backgroundDrawable).getColor();

            String hexNavColor = String.format("#%06X", (0xFFFFFF & backgroundColor));
            jsonObject.addProperty("bgColor", hexNavColor);
        }
        return jsonObject;
    }

    @Override
    public void setCanPullDown(boolean enable) {

    }

    @Override
    public void setDisablePageBack(boolean disablePageBack) {
        this.disablePageBack = disablePageBack;
    }

    @Override
    public void setLeftNavOption(JsonArray jsonArray) {
        runOnUiThread(() -> {
            // Hides the default back and refresh icons before the supplied options replace the
            // left container.
            leftIcon.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);

            configNavIcons(leftNavContainer, jsonArray, webView, true);
        });
    }

    @Override
    public void setRightNavOption(JsonArray jsonArray) {
        runOnUiThread(() -> {
            rightIcon.setVisibility(View.GONE);

            configNavIcons(rightNavContainer, jsonArray, webView, false);
        });
    }

    private void configNavIcons(ViewGroup container, JsonArray options, WebView webView, boolean isLeft) {
        // Rebuilds the container from scratch. Entries that are not JSON objects or whose type is
        // neither "button" nor "icon" are skipped. Buttons are 16dp text holding their key in the
        // view tag. Icons are 30dp square images loaded by Glide, with their key in navIconTagMap.
        // Each item gets a 10dp margin on the outer side.
        container.removeAllViews();

        for (JsonElement it : options) {
            JsonObject jsonObject = GsonUtilsKt.safeAsJsonObject(it);
            if (jsonObject != null) {
                String type = GsonUtilsKt.safeAsString(jsonObject.get("type"));
                String key = GsonUtilsKt.safeAsString(jsonObject.get("key"));
                String content = GsonUtilsKt.safeAsString(jsonObject.get("content"));
                String icon = GsonUtilsKt.safeAsString(jsonObject.get("icon"));
                String color = GsonUtilsKt.safeAsString(jsonObject.get("color"));

                if ("button".equals(type)) {
                    TextView tv = new TextView(WebNewActivity.this);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tv.setText(content);
                    if (!TextUtils.isEmpty(color)) {
                        tv.setTextColor(UIUtilsKt.safeParseColor(color));
                    }
                    tv.setTag(key);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("key", (String) tv.getTag());
                            String arg = new Gson().toJson(jsonObject);

                            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                        }
                    });

                    // The view is added first so that the LinearLayout container assigns
                    // LinearLayout.LayoutParams. Before that, a new TextView has no layout params
                    // to cast.
                    container.addView(tv);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    if (isLeft) {
                        layoutParams.leftMargin = UIUtilsKt.dpInt(10, this);
                    } else {
                        layoutParams.rightMargin = UIUtilsKt.dpInt(10, this);
                    }
                    tv.setLayoutParams(layoutParams);
                } else if ("icon".equals(type)) {
                    ImageView iv = new ImageView(WebNewActivity.this);
                    int size = UIUtilsKt.dpInt(30, this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    if (isLeft) {
                        layoutParams.leftMargin = UIUtilsKt.dpInt(10, this);
                    } else {
                        layoutParams.rightMargin = UIUtilsKt.dpInt(10, this);
                    }
                    iv.setLayoutParams(layoutParams);

                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("key", navIconTagMap.get(iv));
                            String arg = new Gson().toJson(jsonObject);

                            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                        }
                    });

                    Glide.with(this)
                            .asBitmap()
                            .load(icon)
                            .into(iv);

                    navIconTagMap.put(iv, key);

                    container.addView(iv);
                }
            }
        }
    }

    @Override
    public void share(String handleId, String args) {
        IShareUtil shareUtil = WebDepend.INSTANCE.getShareUtil();

        // Both callbacks answer the page with the same handleId. When no share utility is
        // injected, the page gets no reply.
        ShareObject shareObject = new Gson().fromJson(args, ShareObject.class);
        shareHandleId = handleId;
        this.shareObject = shareObject;
        if (shareUtil != null) {
            shareUtil.share(handleId, args, new IShareCallback() {
                @Override
                public void onSuccess(String result) {
                    CallJSKt.callJs(webView, CallJSKt.buildOnSuccessMessage(result, handleId), null);
                }

                @Override
                public void onFailed(String msg) {
                    CallJSKt.callJs(webView, CallJSKt.buildEmptyFailedMessage(handleId, msg), null);
                }
            });
        }
    }

    @Override
    public void back() {
        // Same behaviour as the nav bar back icon, minus the NavBack event.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void refresh() {
        // Hides the error view and resets progress to 0 before reloading the current page.
        netErrorView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        webView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 相册选择文件回调
        if (requestCode == MediaResourceHandler.REQUEST_CHOOSE_IMAGE && resultCode == RESULT_OK && data != null) {
            Uri[] results = null;
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if ((results == null || results.length == 0) && !TextUtils.isEmpty(dataString)) {
                results = new Uri[]{Uri.parse(dataString)};
            }

            // Requires a pending media handler id. Only the first picked URI is read on a worker
            // thread and compressed to base64. The result is sent to imageHandler as message 2333
            // holding a Pair of the URI string and the base64 text.
            if (results != null && results.length > 0 && !TextUtils.isEmpty(MediaResourceHandler.Companion.getMediaHandlerId())) {
                Uri[] finalResults = results;
                Uri[] finalResults1 = results;
                Thread thread = new Thread(() -> {
                    try (InputStream inputStream = getContentResolver().openInputStream(finalResults[0])) {
                        if (inputStream != null) {
                            String base64Compress = EncoderKt.base64Compress(inputStream);
                            Message message = new Message();
                            message.what = 2333;
                            message.obj = new Pair<>(finalResults1[0].toString(), base64Compress);
                            imageHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                thread.start();
            }
        } else if (requestCode == 960 || requestCode == 999) {
            fileChooseManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAcceptActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed() {
        // With back disabled, the page receives onPageBack and the activity stays open. Otherwise
        // the default handling finishes the activity without stepping through WebView history,
        // unlike back().
        if (disablePageBack) {
            CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onPageBack", ""), null);
        } else {
            super.onBackPressed();
        }
    }
}

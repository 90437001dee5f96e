/*
 * Shows a web page for the host in one of seven window styles chosen from a JSON params string,
 * and sends call results back through DALREMEX.sendCB2Unity under the caller's url. Script, show,
 * hide, close and activity-result calls go to one dynamic proxy, PROXY, which forwards each call
 * to every IJsBridge in the static jsBridges list, in registration order. register and remove take
 * the class lock, as do the entry points that call the proxy. The "view" style lays a
 * WebViewLayout over the activity's decor view, and WebViewOnAttachStateChangeListener saves the
 * window's fullscreen state when it attaches and restores it on detach.
 */
package com.beltador.gamelib.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.DisplayCutoutMode;
import com.hjq.xtoast.XToast;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.callback.WindowCallbackHook;
import com.beltador.gamelib.callback.WindowCallbackWrapper;
import com.beltador.gamelib.ui.webview.impl.WindowCallbackDispatchKeyEvent;
import com.beltador.gamelib.ui.webview.impl.WindowCallbackDispatchTouchEvent;
import com.beltador.gamelib.ui.webview.web.DialogFactories;
import com.beltador.gamelib.ui.webview.web.WebDialogFragment;
import com.beltador.gamelib.ui.webview.web.WebFragment;
import com.beltador.gamelib.ui.webview.web.WebViewDialog;
import com.beltador.gamelib.ui.webview.web.WebViewLayout;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.ReflectUtil;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

public class WebManager {

    /**
     * Passes the unparsed JSON string to WebviewActivity2 as the "Params" extra and parses nothing
     * here.
     */
    public static void activity(Activity activity, String params) {
        Intent intent = new Intent(activity, WebviewActivity2.class).putExtra("Params", params);
        activity.startActivity(intent);
    }

    /**
     * Every registered bridge gets closePage first; success is reported for url only after all of
     * them return, because an exception from any bridge ends the method before the callback.
     */
    public static synchronized void closeWebView(String url, String params) {
        PROXY.closePage();
        DALREMEX.getInstance().sendCB2Unity(url, Results.success());
    }

    /**
     * The layout receives the dialog itself. The params are also parsed as OpenWebParams so
     * DialogFactories can configure the dialog's window before show().
     */
    public static void dialog(Activity activity, String params) {
        Dialog dialog = new WebViewDialog(activity);
        dialog.setContentView(new WebViewLayout(activity, dialog, params));
        DialogFactories.settingWebWindows(JSON.parseObject(params, OpenWebParams.class), dialog.getWindow());
        dialog.show();
    }

    /**
     * Parameters are used only when no fragment exists under the tag. A later call with different
     * params just re-shows the existing fragment with its first params.
     */
    public static void dialog_fragment(Activity activity, String params) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG_WebDialogFragment);
        if (fragment != null) {
            manager.beginTransaction().show(fragment).commit();
        } else {
            OpenWebParams object = JSON.parseObject(params, OpenWebParams.class);
            fragment = new WebDialogFragment();
            ((WebDialogFragment) fragment).setParameters(params);
            ((WebDialogFragment) fragment).setDialogFactory(DialogFactories.createWebViewDialogFactory(object));
            ((WebDialogFragment) fragment).show(manager, TAG_WebDialogFragment);
        }
    }


    /**
     * If params has no "script" field, the method returns without running anything and sends no
     * callback to url.
     */
    public static synchronized void executeJs(String url, String params) {
        String script = JSON.parseObject(params).getString("script");
        if (script == null) return;
        PROXY.runScript(script);
    }

    /**
     * Gives the decor view the id R.id.device_id so it can serve as the container for the add
     * transaction. The back-stack entry lets a back press pop the fragment.
     */
    public static void fragment(Activity activity, String params) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = manager.findFragmentByTag(TAG_WebDialogFragment);
        final View decorView = activity.getWindow().getDecorView();
        decorView.setId(R.id.device_id);
        if (fragment != null) {
            manager.beginTransaction().show(fragment).commit();
        } else {
            fragment = new WebFragment();
            ((WebFragment) fragment).setLaunchParameters(params);
            manager.beginTransaction()
                    .add(R.id.device_id, fragment, TAG_WebDialogFragment)
                    .addToBackStack(TAG_WebDialogFragment)
                    .commit();
        }
    }

    /**
     * 调用 H5 方法
     */
    public static synchronized void toJs(String url, String params) {
        // Sends args to the page's onNativeEvent. For args "a b'c", URLEncoder produces "a+b%27c",
        // so the script is javascript:onNativeEvent('gameActivity', 'a+b%27c'). The encoded quote
        // cannot end the single-quoted literal early.
        final JSONObject object = JSON.parseObject(params);
        final String data = object.getString("args");
        // Missing or empty args is reported as error -4, and no script runs.
        if (TextUtils.isEmpty(data)) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(-4, "args is null"));
            return;
        }
        try {
            String string = String.format("javascript:%s('%s', '%s')", "onNativeEvent", "gameActivity", URLEncoder.encode(data, "utf-8"));
            PGLog.d(string);
            PROXY.runScript(string);
            DALREMEX.getInstance().sendCB2Unity(url, Results.success());
        } catch (Exception e) {
            e.printStackTrace();
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(-1, e.getMessage()));
        }
    }

    /**
     * The fragment and dialog_fragment styles both look up, and add, their fragment under this
     * tag.
     */
    public static final String TAG_WebDialogFragment = "tag_WebDialogFragment";

    /**
     * The context comes from DALREMEX rather than PcActivityManager's top activity, which
     * openWebDialog uses.
     */
    public static void openWebActivity(String url, String params) {
        Context activity = DALREMEX.getInstance().getActivity();
        Intent intent = new Intent(activity, WebviewActivity2.class);
        intent.putExtra("Params", params);
        activity.startActivity(intent);
    }

    /**
     * A style matching none of the seven branches opens nothing and sends no callback to url.
     */
    public static void openWebDialog(String url, String params) {
        Activity activity = PcActivityManager.getTopActivity();
        String style = JSON.parseObject(params, OpenWebParams.class).getStyle();
        if (style.equals("dialog")) {
            dialog(activity, params);
        } else if (style.equals("view")) {
            view(activity, params);
        } else if (style.equals("popup")) {
            popup(activity, params);
        } else if (style.equals("toast")) {
            toast(activity, params);
        } else if (style.equals("fragment")) {
            fragment(activity, params);
        } else if (style.equals("dialog_fragment")) {
            dialog_fragment(activity, params);
        } else if (style.equals("activity")) {
            activity(activity, params);
        }
    }

    /**
     * ColorDrawable(0) is fully transparent, so only the web layout is visible. Making the popup
     * focusable lets it receive key input while it covers the whole decor view from the top.
     */
    public static void popup(Activity activity, String params) {
        View decorView = activity.getWindow().getDecorView();
        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(new WebViewLayout(activity, popupWindow, params));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(decorView, Gravity.TOP, 0, 0);
    }

    /**
     * Bridges that receive every PROXY call. They are added by register and pruned by remove.
     */
    private static final ArrayList<IJsBridge> jsBridges = new ArrayList<>();
    /**
     * Every method called on PROXY goes to JsBridgeInvokeHandler, which is given this same list.
     */
    private static final IJsBridge PROXY = (IJsBridge) Proxy.newProxyInstance(WebManager.class.getClassLoader(), new Class[]{IJsBridge.class},
            new JsBridgeInvokeHandler(jsBridges));

    public static IJsBridge getBridgeProxy() {
        return PROXY;
    }

    /**
     * Broadcasts one interface call to all bridges in the shared list.
     */
    private static class JsBridgeInvokeHandler implements InvocationHandler {
        final ArrayList<IJsBridge> bridges;

        public JsBridgeInvokeHandler(ArrayList<IJsBridge> jsBridges) {
            this.bridges = jsBridges;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
                InvocationTargetException {
            // A bridge that is an Activity is skipped for methods annotated
            // IJsBridge.ActivityCallback; every other bridge gets the call. If one bridge throws,
            // the loop stops and later bridges never receive the call.
            for (IJsBridge bridge : bridges) {
                if (bridge instanceof Activity && method.getAnnotation(IJsBridge.ActivityCallback.class) != null) {
                    continue;
                }
                method.invoke(bridge, args);
            }
            // Bridge return values are discarded. The caller gets whatever
            // ReflectUtil.defaultValue yields for the method's return type.
            return ReflectUtil.defaultValue(method.getReturnType());
        }
    }


    /**
     * Forwards activity results and permission results to all bridges through PROXY.
     */
    private static class WebProxyCallback extends SimpleActivityCallback {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            PROXY.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            PROXY.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Duplicates are allowed: a bridge registered twice receives every call twice until remove
     * drops both copies.
     */
    public static synchronized void register(IJsBridge method) {
        jsBridges.add(method);
    }

    /**
     * 移除方法实体类
     */
    public static synchronized void remove(IJsBridge method) {
        for (Iterator<IJsBridge> iterator = jsBridges.iterator(); iterator.hasNext(); ) {
            IJsBridge next = iterator.next();
            // Matches by reference, and also prunes any null entry found along the way.
            if (next == null || next == method) iterator.remove();
        }
    }


    /**
     * Each registered bridge gets hide, then success is reported for url.
     */
    public static synchronized void hideWeb(String url, String params) {
        PROXY.hide();
        DALREMEX.getInstance().sendCB2Unity(url, Results.success());
    }

    /**
     * Each registered bridge gets show, then success is reported for url.
     */
    public static synchronized void showWeb(String url, String params) {
        PROXY.show();
        DALREMEX.getInstance().sendCB2Unity(url, Results.success());
    }


    public static void toast(Activity activity, String params) {

        // XToast shows the web layout, which is given the toast itself, as a full-size draggable
        // floating window.
        XToast toast = new XToast(activity);
        toast.setView(new WebViewLayout(activity, toast, params));
        toast.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        toast.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        toast.setDraggable();

        toast.show();
    }

    /**
     * implement of webview shown is only layout provider
     * <p>
     * ref {@link WebViewOnAttachStateChangeListener}
     */
    public static void view(Activity activity, String params) {
        // Overlays the web layout directly on the decor view instead of opening a new window.
        final Window window = activity.getWindow();

        // Here the layout gets the string "view" in place of a dialog, popup or toast host.
        final View web = new WebViewLayout(activity, "view", params);
        final OpenWebParams openWebParams = JSON.parseObject(params, OpenWebParams.class);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". The color shows in the
        // padding the listener adds for a display cutout.
        web.setBackgroundColor(Color.parseColor(openWebParams.getCutoutColor()));

        // The listener is attached before addView, so it is in place when attachment triggers
        // onViewAttachedToWindow.
        WebViewOnAttachStateChangeListener listener = new WebViewOnAttachStateChangeListener(window,
                web);
        web.addOnAttachStateChangeListener(listener);
        ViewGroup root = (ViewGroup) window.getDecorView();

        // The soft keyboard is hidden for the window's token before the overlay covers the screen.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        final IBinder windowToken = root.getWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0);

        root.addView(web, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Touch and key dispatch for the whole window is routed through handlers built around the
        // web view. Focus changes reach the listener so it can reapply immersive flags.
        WindowCallbackHook hook = WindowCallbackHook.getInstance(window);
        hook.setDispatchTouchEvent(new WindowCallbackDispatchTouchEvent(web));
        hook.setDispatchKeyEvent(new WindowCallbackDispatchKeyEvent(web));
        hook.setOnWindowFocusChanged(listener);

        // Calls the listener directly so the immersive flags apply at once, without waiting for a
        // focus change.
        listener.onWindowFocusChanged(true);

        SoftKeyboardOcclusionFixer.fixup(activity, web);
    }


    /**
     * 全屏：兼容刘海屏，隐藏状态栏
     */
    private static class WebViewOnAttachStateChangeListener implements View.OnAttachStateChangeListener,
            View.OnApplyWindowInsetsListener, WindowCallbackWrapper.OnWindowFocusChanged {
        /**
         * fitsSystemWindows, flag, layoutInDisplayCutoutMode and systemUiVisibility hold the
         * values seen at attach time, and detach writes them back.
         */
        private boolean fitsSystemWindows;
        private int flag;
        private int layoutInDisplayCutoutMode;
        /**
         * Weak references keep the listener from holding the window or view alive; every callback
         * returns early once a referent is gone.
         */
        private final WeakReference<Window> windowRef;
        private final WeakReference<View> viewRef;
        private int systemUiVisibility;

        public WebViewOnAttachStateChangeListener(Window window, View view) {
            windowRef = new WeakReference<>(window);
            viewRef = new WeakReference<>(view);
            view.setOnApplyWindowInsetsListener(this);
        }


        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            // Display cutouts are unavailable below P, so insets pass through unchanged there.
            // Otherwise the view is padded by the safe insets; a top inset of 80px gives 80px of
            // top padding filled with the cutout color.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return insets;
            final DisplayCutout displayCutout = insets.getDisplayCutout();
            if (null == displayCutout) return insets;
            final View view = viewRef.get();
            if (null == view) return insets;
            view.setPadding(displayCutout.getSafeInsetLeft(),
                    displayCutout.getSafeInsetTop(),
                    displayCutout.getSafeInsetRight(), displayCutout.getSafeInsetBottom());
            return insets;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // The old value is stored before it is turned off, so detach can restore it.
            fitsSystemWindows = v.getFitsSystemWindows();
            v.setFitsSystemWindows(false);
            final Window window = windowRef.get();
            if (null == window) return;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The whole flags word is saved before FLAG_FULLSCREEN is added.
            flag = layoutParams.flags;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                layoutInDisplayCutoutMode = layoutParams.layoutInDisplayCutoutMode;
                // SHORT_EDGES lets the window extend into the cutout area, and the
                // onApplyWindowInsets padding then keeps content out of it.
                DisplayCutoutMode.set(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Read before being overwritten, so detach restores the activity's own UI flags.
            systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Removing itself means the restore runs once per attach.
            v.removeOnAttachStateChangeListener(this);
            v.setFitsSystemWindows(fitsSystemWindows);
            v.setOnApplyWindowInsetsListener(null);

            final Window window = windowRef.get();
            if (null == window) return;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Writing back the saved word also undoes any other flag change made while the overlay
            // was attached.
            layoutParams.flags = flag;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutoutMode.set(layoutParams, layoutInDisplayCutoutMode);
            }
            // The flags and cutout mode were changed on the LayoutParams object directly, so
            // setAttributes is needed to apply them.
            window.setAttributes(layoutParams);
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // The system can clear immersive flags while the window lacks focus. They are
            // reapplied each time focus returns, and focus loss is ignored.
            if (!hasFocus) return;
            Window window = windowRef.get();
            if (null == window) return;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}

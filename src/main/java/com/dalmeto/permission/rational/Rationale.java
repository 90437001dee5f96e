/*
 * Resolves per-permission rationale text from JSON assets chosen by app id and locale, and shows
 * it above the current activity. It shows either as a popup pinned to the top or as a full-screen
 * transparent dialog. The parsed map and the locale it was loaded for are cached in static fields,
 * which both synchronized getters share and rebuild together. getFactory picks a view factory by
 * the form of the content. show posts the actual display 500 ms later. dismiss closes whatever is
 * on screen, or, when nothing is showing, arms a one-shot flag that makes the next pending display
 * skip itself.
 */
package com.dalmeto.permission.rational;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.dalmeto.permission.rational.RationaleStyle.backgroundResource;
import static com.dalmeto.permission.rational.RationaleStyle.margin;
import static com.dalmeto.permission.rational.RationaleStyle.padding;
import static com.dalmeto.permission.utils.AppUtilsKt.getActivity;
import static com.dalmeto.permission.utils.UIUtilsKt.isScreenLandscape;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dalmeto.lib.permission.R;
import com.dalmeto.permission.rational.factory.HtmlRationaleFactory;
import com.dalmeto.permission.rational.factory.TextRationaleFactory;
import com.dalmeto.permission.rational.factory.TwoLineTextRationaleFactory;
import com.dalmeto.permission.rational.factory.WebDataRationaleFactory;
import com.dalmeto.permission.rational.factory.WebRationaleFactory;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.i18n.I18n;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 权限说明弹框显示，工具类
 */
public class Rationale {

    @SuppressWarnings("unused")
    private static final Object RATIONALE_TOKEN = new Object();

    /**
     * The first alternative uses a backreference, so it needs a matching closing tag, such as
     * <b>x</b>. The second accepts a self-closing tag such as <br/>. Because '.' does not cross
     * line breaks here, a tag pair split over two lines does not match.
     */
    private static final Pattern HTML_TAG_PATTERN =
            Pattern.compile("<(\\w+).*?>.*?</\\1>|<\\w+.*?/>");
    private static final Pattern HTTP_URL_PREFIX_PATTERN = Pattern.compile("^https?://");
    /**
     * Group 1 captures the rest of the first line after "WebData:". Leading whitespace is allowed
     * before the prefix.
     */
    private static final Pattern WEB_DATA =
            Pattern.compile("^\\s*WebData:(.*)");

    /**
     * Permission name (plus the special key "title") mapped to text. After any load attempt this
     * is never left null, so a failed load caches an empty map instead of retrying on every call.
     */
    private static volatile HashMap<String, String> config;
    private static volatile Locale locale;
    /**
     * Set by dismiss(true) only when nothing is showing, and cleared by the next posted show
     * runnable, which then returns without displaying.
     */
    private static boolean sAbortShowOnce = false;
    /**
     * Weak references, so a popup or dialog that has been garbage-collected counts as not showing
     * in dismiss.
     */
    private static volatile WeakReference<PopupWindow> popupWindowRef;
    private static volatile WeakReference<Dialog> dialogRef;

    /**
     * Returns null when the permission has no entry. When both a title and an entry exist, they
     * are merged through the HTML template, and the result is then routed to the HTML factory by
     * getFactory.
     */
    public static synchronized String getRationale(Context context, String permission) {
        // Reloads when nothing is cached, or when the cached locale is not the same object as
        // Locale.getDefault(), since != compares references.
        if (locale != Locale.getDefault() || config == null) {
            config = null;

            AssetManager assets = context.getAssets();
            try {
                locale = I18n.getLocale(context);
                Locale locale = Rationale.locale;
                // Candidates are tried from most to least specific. For app id 7 with locale zh_CN
                // they are "7-zh-CN.json", then "7-zh.json", then "7.json", and the first name
                // present in the listing is used.
                String[] files = assets.list("rationale/");
                int uid = AppUtil.getAppId();
                // If no candidate is listed, or the listing is null, this name is opened anyway.
                // When that asset is absent, the IOException is swallowed below.
                String fileName = String.format("%s.json", uid);
                // the first candidate found in the assets wins
                search:
                for (String file : new String[]{
                        String.format("%s-%s-%s.json", uid, locale.getLanguage(), locale.getCountry()),
                        String.format("%s-%s.json", uid, locale.getLanguage()),
                        fileName}) {
                    if (files != null) {
                        for (String f : files) {
                            if (file.equals(f)) {
                                fileName = f;
                                break search;
                            }
                        }
                    }
                }
                try (InputStream is = assets.open("rationale/" + fileName)) {
                    config = JSON.parseObject(is, new TypeReference<HashMap<String, String>>() {
                    }.getType());
                }
            } catch (IOException e) {
                // ignore the exception
            }

            // Reached after any IOException or a null parse. The empty map makes every lookup
            // return null until the locale check triggers a reload.
            if (config == null) {
                config = new HashMap<>();
            }
        }

        String rationale = config.get(permission);
        String title = config.get("title");
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(rationale)) {
            rationale = RationaleTemplate.html.apply("title", title, "content", rationale);
        }
        return rationale;
    }

    /**
     * Shares its loading logic and cache with getRationale, but returns the raw title and entry
     * without templating. Either element of the pair may be null.
     */
    public static synchronized Pair<String, String> getTitleAndRationale(Context context, String permission) {
        if (locale != Locale.getDefault() || config == null) {
            config = null;

            AssetManager assets = context.getAssets();
            try {
                locale = I18n.getLocale(context);
                Locale locale = Rationale.locale;
                String[] files = assets.list("rationale/");
                int uid = AppUtil.getAppId();
                String fileName = String.format("%s.json", uid);
                // the first candidate found in the assets wins
                search:
                for (String file : new String[]{
                        String.format("%s-%s-%s.json", uid, locale.getLanguage(), locale.getCountry()),
                        String.format("%s-%s.json", uid, locale.getLanguage()),
                        fileName}) {
                    if (files != null) {
                        for (String f : files) {
                            if (file.equals(f)) {
                                fileName = f;
                                break search;
                            }
                        }
                    }
                }
                try (InputStream is = assets.open("rationale/" + fileName)) {
                    config = JSON.parseObject(is, new TypeReference<HashMap<String, String>>() {
                    }.getType());
                }
            } catch (IOException e) {
                // ignore the exception
            }

            if (config == null) {
                config = new HashMap<>();
            }
        }

        String rationale = config.get(permission);
        String title = config.get("title");
        return new Pair<>(title, rationale);
    }

    private static Locale getLocale() {
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
    }

    public static void show(String title, String content, boolean whole) {
        // Margins of 90 horizontal and 12 top in landscape, or 12 and 10 in portrait. The bottom
        // margin is always 0.
        int hMargin = isScreenLandscape(Apps.getContext()) ? 90 : 12;
        int vMargin = isScreenLandscape(Apps.getContext()) ? 12 : 10;

        RationaleViewFactory factory = getFactory(title, content)
                .applyStyle(margin(hMargin, vMargin, hMargin, 0)
                        , backgroundResource(R.drawable.dalremex_rationale_bg));
        show(factory, whole);
    }

    public static RationaleViewFactory getFactory(String title, String content) {
        Matcher webDataMatcher = WEB_DATA.matcher(content);
        if (webDataMatcher.find()) {
            return WebDataRationaleFactory.create(webDataMatcher.group(1));
        } else if (HTTP_URL_PREFIX_PATTERN.matcher(content).find()) {
            return WebRationaleFactory.create(content);
        } else if (HTML_TAG_PATTERN.matcher(content).find()) {
            return HtmlRationaleFactory.create(content).applyStyle(padding(
                    6, 8, 6, 8));
        } else if (!TextUtils.isEmpty(title)) {
            //添加自定义title, rationale 设计
            return TwoLineTextRationaleFactory.create(title, content);
        }
        return TextRationaleFactory.create(content).applyStyle(padding(
                6, 8, 6, 8));
    }

    /**
     * Does nothing when there is no current activity. The view is built inside the runnable, so a
     * factory is not invoked when the display is aborted or the activity is finishing.
     */
    public static void show(RationaleViewFactory factory, boolean whole) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Runnable showRunnable = () -> {
            // Consumes the abort flag armed by dismiss(true), so only one pending display is
            // cancelled.
            if (sAbortShowOnce) {
                sAbortShowOnce = false;
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            Context context = activity;
            Window window = activity.getWindow();
            FrameLayout contentView = new FrameLayout(context);

            View rationaleView = factory.create(context);
            rationaleView.setId(R.id.dalremex_permission_rationale);

            // The cast assumes the factory attached FrameLayout params or none. With no params,
            // addView later supplies defaults and these settings are skipped.
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) rationaleView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = WRAP_CONTENT;
                layoutParams.height = WRAP_CONTENT;
                layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }

            rationaleView.setMinimumWidth(Ui.dp(context, 480));

            contentView.addView(rationaleView);
            // With whole set, the view goes into a full-screen dialog. Otherwise it goes into a
            // full-width popup anchored to the top of the activity window.
            if (whole) {
                showWithDialog(context, contentView, rationaleView);
            } else {
                showWithPopupWindow(window, contentView, rationaleView);
            }
        };

        // The 500 ms delay leaves a window in which dismiss(true) can cancel the display before
        // anything appears.
        getActivity().getWindow().getDecorView().postDelayed(showRunnable, 500);
    }

    private static void showWithPopupWindow(@NonNull Window window,
                                            @NonNull View contentView,
                                            @NonNull View rationaleView) {
        // Keeps at most one rationale popup on screen by dismissing the previous one before
        // creating a new one.
        if (popupWindowRef != null) {
            PopupWindow oldWindow = popupWindowRef.get();
            if (oldWindow != null) {
                oldWindow.dismiss();
            }
            popupWindowRef = null;
        }

        PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindowRef = new WeakReference<>(popupWindow);

        // Tapping the rationale itself closes the popup. Because the popup is outside-touchable,
        // touches elsewhere also close it.
        rationaleView.setOnClickListener((view) -> popupWindow.dismiss());

        popupWindow.setWidth(MATCH_PARENT);
        popupWindow.setHeight(WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(window.getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
    }

    private static void showWithDialog(@NonNull Context context,
                                       @NonNull View contentView,
                                       @NonNull View rationaleView) {
        // Keeps at most one rationale dialog alive, on the same pattern as the popup path.
        if (dialogRef != null) {
            Dialog oldDialog = dialogRef.get();
            if (oldDialog != null) {
                oldDialog.dismiss();
            }
            dialogRef = null;
        }

        Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        dialogRef = new WeakReference<>(dialog);

        dialog.setContentView(contentView);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Stretches the dialog window over the whole screen so the container can catch taps
            // anywhere.
            layoutParams.width = layoutParams.height = MATCH_PARENT;
            window.setAttributes(layoutParams);
            // Hides the status and navigation bars and lays content out behind them. Sticky
            // immersive mode lets the bars reappear briefly on a swipe.
            window.getDecorView().setSystemUiVisibility(
                    SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }

        // Both listeners close the dialog, so a tap on the rationale or on the surrounding
        // container dismisses it. setCancelable(true) also lets the back key close it.
        rationaleView.setOnClickListener((view) -> dialog.dismiss());
        contentView.setOnClickListener((view) -> dialog.dismiss());

        dialog.show();
    }

    public static void dismiss() {
        dismiss(false);
    }

    /**
     * When nothing is showing, the flag is set to abortOnce. A plain dismiss() therefore also
     * clears an abort that was armed earlier. When something is showing, the flag is left
     * untouched.
     */
    public static void dismiss(boolean abortOnce) {
        if ((popupWindowRef == null || popupWindowRef.get() == null) &&
                (dialogRef == null || dialogRef.get() == null)) {
            sAbortShowOnce = abortOnce;
            return;
        }

        if (popupWindowRef != null) {
            PopupWindow popupWindow = popupWindowRef.get();
            if (popupWindow != null) {
                popupWindow.dismiss();
                // A reference is cleared only after its window is actually dismissed. A reference
                // whose object was already collected is left in place and is replaced on the next
                // show.
                popupWindowRef = null;
            }
        }

        if (dialogRef != null) {
            Dialog dialog = dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
                dialogRef = null;
            }
        }
    }
}

/*
 * Shows short explanatory popups at the top of the foreground activity and loads their localized
 * text from asset JSON files. getFactory picks a view factory from the shape of the source string.
 * show() posts the popup 500 ms later on the main handler, tagging the message so that dismiss()
 * can cancel it. Only the latest popup is tracked, through a weak reference. getRationale caches
 * the loaded key-to-text map until the locale changes and wraps each entry in an HTML template.
 */
package com.beltador.gamelib.utils.rationale;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.gamelib.utils.MainThreadUtil;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.rationale.factory.HtmlRationaleFactory;
import com.beltador.gamelib.utils.rationale.factory.TextRationaleFactory;
import com.beltador.gamelib.utils.rationale.factory.WebDataRationaleFactory;
import com.beltador.gamelib.utils.rationale.factory.WebRationaleFactory;
import com.beltador.gamelib.utils.rationale.style.RationaleStyle;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rationale {

    /**
     * Used as the message obj, so removeCallbacksAndMessages(RATIONALE_TOKEN) removes only pending
     * rationale shows.
     */
    private static final Object RATIONALE_TOKEN = new Object();
    /**
     * Matches either a pair of tags with the same name through the back-reference, such as
     * "<b>x</b>", or a self-closing tag such as "<br/>"; "<b>x" on its own does not match, and
     * without DOTALL a pair split across lines does not match either.
     */
    private static final Pattern HTML_TAG_PATTERN = Pattern.compile("<(\\w+).*?>.*?</\\1>|<\\w+.*?/>");
    private static final Pattern HTTP_URL_PREFIX_PATTERN = Pattern.compile("^https?://");
    /**
     * Leading whitespace is allowed before the prefix, and group 1 takes the rest of that line.
     */
    private static final Pattern WEB_DATA = Pattern.compile("^\\s*WebData:(.*)");

    /**
     * Only the most recently shown popup is kept, and only weakly, so dismiss() acts on that one
     * alone.
     */
    private static volatile WeakReference<PopupWindow> popupWindowRef;
    private static volatile HashMap<String, String> config;
    private static volatile Locale locale;

    /**
     * The margin and background are added on top of whatever styles getFactory already applied.
     */
    public static void show(String html) {
        show(Rationale.getFactory(html)
                .applyStyle(RationaleStyle.margin(6, 0, 6, 0),
                        RationaleStyle.backgroundResource(R.drawable.dalremex_rationale_bg)));
    }

    public static void show(RationaleViewFactory factory) {
        // The activity is captured now, but the view is built 500 ms later, which is why the
        // runnable checks isFinishing() first.
        Activity activity = PcActivityManager.getTopActivity();

        if (activity == null) {
            return;
        }

        Runnable runnable = () -> {
            if (activity.isFinishing()) {
                return;
            }
            Window window = activity.getWindow();
            PGLog.d("show rationale: " + factory);
            ViewGroup parent = new FrameLayout(activity);
            final View v = factory.create(activity);
            v.setId(R.id.dalremex_permission_rationale);
            // The cast requires factory.create to return a view that already carries
            // FrameLayout.LayoutParams.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parent.addView(v);

            // Dismissing the previous popup keeps at most one rationale on screen.
            if (popupWindowRef != null) {
                PopupWindow popupWindow = popupWindowRef.get();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }

            PopupWindow popupWindow = new PopupWindow(parent);
            popupWindowRef = new WeakReference<>(popupWindow);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(window.getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        };
        Message msg = Message.obtain(MainThreadUtil.getMainHandler(), runnable);
        msg.obj = RATIONALE_TOKEN;
        MainThreadUtil.getMainHandler().sendMessageDelayed(msg, 500);
    }

    /**
     * Cancels shows that are still waiting out their 500 ms delay as well as the popup already on
     * screen.
     */
    public static void dismiss() {
        MainThreadUtil.getMainHandler().removeCallbacksAndMessages(RATIONALE_TOKEN);
        if (popupWindowRef != null) {
            PopupWindow popupWindow = popupWindowRef.get();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public static RationaleViewFactory getFactory(String source) {
        // WebData
        Matcher matcher = WEB_DATA.matcher(source);
        if (matcher.find()) {
            String data = matcher.group(1);
            return WebDataRationaleFactory.create(data);
        }
        // web
        matcher = HTTP_URL_PREFIX_PATTERN.matcher(source);
        if (matcher.find()) {
            return WebRationaleFactory.create(source);
        }
        // html
        matcher = HTML_TAG_PATTERN.matcher(source);
        if (matcher.find()) {
            return HtmlRationaleFactory.create(source)
                    .applyStyle(RationaleStyle.padding(6, 8, 6, 8));
        }
        // text
        return TextRationaleFactory.create(source).applyStyle(RationaleStyle.padding(6, 8, 6, 8));
    }

    public static synchronized String getRationale(String key) {

        // Reloads when the cached locale is not the same object as Locale.getDefault(), or when
        // nothing has been loaded yet.
        if (locale != Locale.getDefault() || config == null) {
            config = null;
            AssetManager assetManager = DALREMEX.getInstance().getApplication().getAssets();
            try {
                String name;
                Locale l = LanguageUtils.getLocale();
                PGLog.d("rationale locale: " + l);
                locale = l;
                String[] files = assetManager.list("rationale/");
                // Candidates run from most to least specific: for an app id of 1001 and locale
                // zh_CN they are "1001-zh-CN.json", "1001-zh.json" and "1001.json".
                String[] names = new String[]{
                        String.format("%s-%s-%s.json", DALREMEX.getInstance().getAppId(), l.getLanguage(), l.getCountry()),
                        String.format("%s-%s.json", DALREMEX.getInstance().getAppId(), l.getLanguage()),
                        String.format("%s.json", DALREMEX.getInstance().getAppId())
                };
                // Falls back to the app-id-only name when the asset list is null or nothing
                // matches; if opening that file fails, the IOException is logged and the map stays
                // empty.
                name = names[names.length - 1];
                if (files != null) {
                    // the first name in priority order that exists in the assets wins
                    search:
                    for (String s : names) {
                        for (String file : files) {
                            if (s.equals(file)) {
                                name = file;
                                break search;
                            }
                        }
                    }
                }
                PGLog.d("rationale name: " + name);
                try (InputStream in = assetManager.open("rationale/" + name)) {
                    config = JSON.parseObject(in, new TypeReference<HashMap<String, String>>() {
                    }.getType());
                }
            } catch (IOException e) {
                PGLog.d(e.getMessage());
            }
            // An empty map, rather than null, stops a failed load from being retried until the
            // locale changes.
            if (config == null) {
                config = new HashMap<>();
            }
        }

        // A missing key returns null; a present key is wrapped in the HTML template with the
        // file's "title" entry, or the built-in title when that entry is empty or absent.
        String rationale = config.get(key);
        if (rationale != null) {
            String title = config.get("title");
            if (TextUtils.isEmpty(title)) {
                title = "权限使用说明";
            }
            rationale = RationaleTemplate.html.apply("title", title, "content", rationale);
        }
        return rationale;
    }

    /**
     * Loops because findViewById returns only the first match and several views may carry the
     * rationale id; returns whether at least one was removed.
     */
    public static boolean removeViewsFromWindow(Window window) {

        boolean removed = false;
        View view = window.findViewById(R.id.dalremex_permission_rationale);
        while (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
            removed = true;
            view = window.findViewById(R.id.dalremex_permission_rationale);
        }
        return removed;
    }

}

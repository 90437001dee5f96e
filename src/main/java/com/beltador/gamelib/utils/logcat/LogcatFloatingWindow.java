/*
 * Draws a draggable 45dp floating icon, built on the XToast library, over a host activity; tapping
 * it opens the debug menu activity. autoShow decides which activities get an icon and keeps a weak
 * per-activity record so each activity receives at most one window.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.hjq.xtoast.XToast;
import com.hjq.xtoast.draggable.MovingDraggable;
import com.beltador.gamelib.R;
import com.beltador.gamelib.ui.webview.WebviewActivity;

import java.util.WeakHashMap;

public class LogcatFloatingWindow
        extends XToast<LogcatFloatingWindow>
        implements XToast.OnClickListener<View> {

    public LogcatFloatingWindow(Activity activity) {
        super(activity);
        ImageView image = new ImageView(activity.getApplicationContext());
        // The view ID set here is the same ID the click listener is registered under, so the two
        // must stay in sync.
        image.setId(R.id.dalremex_logcat_float);
        image.setImageResource(R.mipmap.dalremex_ic_logcat_float);
        setView(image);

        // Converts 45dp to pixels for the current screen; on a display with density 3.0 this gives
        // 135 pixels for both width and height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                activity.getResources().getDisplayMetrics());

        setWidth(size);
        setHeight(size);
        setAnimStyle(android.R.style.Animation_Toast);
        setDraggable(new MovingDraggable());
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        setOnClickListener(R.id.dalremex_logcat_float, this);
    }

    /**
     * Weak keys let an entry disappear once its activity is garbage-collected, so the map does not
     * keep finished activities alive.
     */
    static WeakHashMap<Activity, Boolean> map = new WeakHashMap<>();

    /**
     * Does nothing for a null activity or for any of the SDK's own debug screens, so the icon
     * never appears over the tools it opens. An activity already marked in the map is also
     * skipped, which makes repeated calls for the same activity harmless.
     */
    public static void autoShow(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activity instanceof LogcatViewerActivity) {
            return;
        }

        if (activity instanceof WebviewActivity) {
            return;
        }

        if (activity instanceof DeutolActivity) {
            return;
        }

        if (activity instanceof AppInfoActivity) {
            return;
        }

        if (Boolean.TRUE.equals(map.get(activity))) {
            return;
        }

        new LogcatFloatingWindow(activity).show();
        map.put(activity, true);
    }

    @Override
    public void onClick(XToast toast, View view) {
        // Starts the debug menu from the window's context.
        startActivity(new Intent(getContext(), DeutolActivity.class));
    }
}

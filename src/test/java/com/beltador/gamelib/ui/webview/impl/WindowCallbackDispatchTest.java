/*
 * Checks that WindowCallbackDispatchTouchEvent, installed through WindowCallbackHook on a plain
 * activity's window, routes touches to the web layer only while that layer is attached. Two views
 * count the events they receive and consume each one: the content view, and a frame layer added
 * over it in the decor view. A down event sent through the window callback while the layer is
 * attached reaches the layer alone. After removeView, the same event reaches the content.
 */
package com.beltador.gamelib.ui.webview.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beltador.gamelib.callback.WindowCallbackHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "view" web page (WebManager.view) takes the window's touches while it is on the window and
 * hands them back once it is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowCallbackDispatchTest {

    @Test
    public void touchesGoToTheWebLayerOnlyWhileItIsAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] web = {0};
        int[] game = {0};
        View content = new View(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                game[0]++;
                return true;
            }
        };
        activity.setContentView(content);
        View layer = new FrameLayout(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                web[0]++;
                return true;
            }
        };
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(layer);
        WindowCallbackHook.getInstance(activity.getWindow()).setDispatchTouchEvent(new WindowCallbackDispatchTouchEvent(layer));

        // Runs the pending layout so that getLocationInWindow gives real coordinates; the down
        // event is then aimed one pixel inside the content view.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        content.getLocationInWindow(at);
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0);
        activity.getWindow().getCallback().dispatchTouchEvent(down);
        assertEquals(1, web[0]);
        assertEquals(0, game[0]);

        root.removeView(layer);
        // The layer's count stays at 1, so a detached layer gets nothing and the window falls back
        // to normal dispatch.
        activity.getWindow().getCallback().dispatchTouchEvent(down);
        assertEquals(1, web[0]);
        assertEquals(1, game[0]);
    }
}

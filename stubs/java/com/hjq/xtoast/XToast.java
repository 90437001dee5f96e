package com.hjq.xtoast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hjq.xtoast.draggable.BaseDraggable;

/**
 * Stand-in for XToast (com.hjq:xtoast, a floating-window library Maven Central does not serve):
 * only the members the project calls. The window is a layer over the activity's content with the
 * given size and gravity; dragging is not simulated.
 */
public class XToast<X extends XToast<?>> {

    public interface OnClickListener<V extends View> {
        void onClick(XToast toast, V view);
    }

    private final Activity activity;
    private View view;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;

    public XToast(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    public X setView(View view) {
        this.view = view;
        return self();
    }

    public X setWidth(int width) {
        this.width = width;
        return self();
    }

    public X setHeight(int height) {
        this.height = height;
        return self();
    }

    public X setGravity(int gravity) {
        this.gravity = gravity;
        return self();
    }

    /**
     * The style is ignored, whereas XToast applies it as the floating window's animation.
     */
    public X setAnimStyle(int style) {
        return self();
    }

    public X setDraggable() {
        return self();
    }

    public X setDraggable(BaseDraggable draggable) {
        return self();
    }

    @SuppressWarnings("unchecked")
    public X setOnClickListener(int id, OnClickListener<? extends View> listener) {
        View target = view.findViewById(id);
        target.setOnClickListener(v -> ((OnClickListener<View>) listener).onClick(this, v));
        return self();
    }

    public Context getContext() {
        return activity;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * The view is added to this activity's decor view, not to a separate WindowManager window as
     * in XToast, so it cannot outlive or float outside the activity.
     */
    public X show() {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(width, height, gravity));
        return self();
    }
}

/*
 * Styles are small view mutators that RationaleViewFactory.applyStyle runs in order on each
 * created view. The static factories build background, padding and margin styles, converting their
 * dp arguments to pixels through Ui.dp with the view's own context.
 */
package com.dalmeto.permission.rational;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A style applied to a rationale view. Sizes are in dp.
 */
public interface RationaleStyle {

    void apply(View view);

    static RationaleStyle backgroundResource(int resId) {
        return view -> view.setBackgroundResource(resId);
    }

    static RationaleStyle padding(int left, int top, int right, int bottom) {
        return view -> view.setPadding(Ui.dp(view.getContext(), left), Ui.dp(view.getContext(), top),
                Ui.dp(view.getContext(), right), Ui.dp(view.getContext(), bottom));
    }

    /**
     * Margins inside the rationale's FrameLayout container.
     */
    static RationaleStyle margin(int left, int top, int right, int bottom) {
        return view -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Existing FrameLayout params are reused so their width and height survive. Any other
            // kind is replaced by wrap-content params that keep only the margins set below.
            FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                    ? (FrameLayout.LayoutParams) params
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Ui.dp(view.getContext(), left), Ui.dp(view.getContext(), top),
                    Ui.dp(view.getContext(), right), Ui.dp(view.getContext(), bottom));
            view.setLayoutParams(lp);
        };
    }
}

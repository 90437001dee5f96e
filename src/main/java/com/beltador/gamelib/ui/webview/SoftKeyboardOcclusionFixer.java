/*
 * Keeps a view clear of the soft keyboard by resetting its height on every layout of the activity
 * window. fixup creates an instance that hooks a global layout listener onto the decor view, and
 * the listeners keep that instance alive. When the target detaches, the listener is removed and
 * the original soft input mode is restored.
 */
package com.beltador.gamelib.ui.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 防止 webview 被软键盘遮挡
 *
 * Resizes the target view when the soft keyboard shows or hides.
 */
public class SoftKeyboardOcclusionFixer {
    private Activity mActivity;
    private View mTargetView;
    private View mDecorView;
    private int mSoftInputMode;
    /**
     * Edited in place, so the target picks up each new height when requestLayout runs.
     */
    private ViewGroup.LayoutParams mTargetViewLayoutParams;
    /**
     * Starts at 0, so the first layout always sets a height.
     */
    private int usableHeightPrevious;
    /**
     * Target height used whenever no keyboard is detected.
     */
    private int contentHeight;
    private boolean mIsAllocated = false;

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (!mIsAllocated) {
                // cache the decor view height from the first layout
                contentHeight = mDecorView.getHeight();
                mIsAllocated = true;
            }
            possiblyResizeChildOfContent();
        }
    };

    private SoftKeyboardOcclusionFixer(Activity activity, View targetView) {
        this.mActivity = activity;
        this.mTargetView = targetView;

        // The original mode, restored on detach.
        mSoftInputMode = activity.getWindow().getAttributes().softInputMode;

        // set the adjust bits of the soft input mode to adjust-pan; restored when the target view detaches
        if ((mSoftInputMode & 0x30) != 0) {
            this.mActivity.getWindow().setSoftInputMode((mSoftInputMode & ~0x30) | 0x20);
        }

        // Throws after the soft input mode may already have been changed but before any listener
        // is added.
        if (targetView.getParent() == null) {
            throw new IllegalStateException(targetView + " must have a parent view");
        }
        mTargetViewLayoutParams = targetView.getLayoutParams();

        targetView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // One-shot teardown: both listeners are removed, so nothing keeps the instance
                // reachable.
                targetView.removeOnAttachStateChangeListener(this);
                mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                mActivity.getWindow().setSoftInputMode(mSoftInputMode);
            }
        });

        // mDecorView is assigned before the listener is added because the listener reads it.
        mDecorView = activity.getWindow().getDecorView();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    private int computeUsableHeight() {
        Rect rect = new Rect();
        // Height of the visible window frame, which shrinks while the keyboard covers part of the
        // window.
        mDecorView.getWindowVisibleDisplayFrame(rect);
        return (rect.bottom - rect.top);
    }


    /**
     * Resizes targetView while the soft keyboard is shown.
     */

    public static void fixup(Activity activity, View targetView) {
        new SoftKeyboardOcclusionFixer(activity, targetView);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mDecorView.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as the keyboard. For
            // example, a root of 2000 and a visible height of 1200 give a difference of 800, which
            // is over 500, so the height becomes 1200. A visible height of 1900 gives 100 and
            // restores contentHeight.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                mTargetViewLayoutParams.height = usableHeightSansKeyboard
                        - heightDifference;
            } else {

                mTargetViewLayoutParams.height = contentHeight;
            }
            mTargetView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

}

/*
 * Enlarges the touch area of child views by routing the ancestor's touches through one combined
 * TouchDelegate. extend measures each child after layout, grows its hit rectangle and appends a
 * TouchDelegate for it to the ancestor's MultiTouchDelegate. That combined delegate forwards each
 * event to its delegates in order until one consumes it, and repeated calls on the same ancestor
 * reuse it, so delegates accumulate.
 */
package com.beltador.pcsdktp.compat;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

public class ClickRegion {

    /**
     * 重新扩展（包括指定区域）view点击区域
     * 实现参考：读取view自身位置矩形，扩展其范围，并设置代理
     */
    public static void extend(int dx, int dy, final View ancestor, final View... children) {
        // Posted so the rectangles are read after the ancestor's pending layout, when getHitRect
        // reports real bounds.
        ancestor.post(new Runnable() {
            @Override
            public void run() {
                MultiTouchDelegate multiTouchDelegate = MultiTouchDelegate.getInstance(ancestor);
                for (View child : children) {
                    if (child != null) {
                        Rect rect = new Rect();
                        // getHitRect gives bounds in the child's parent's coordinates, which match
                        // the ancestor's own coordinates only when the ancestor is that parent.
                        child.getHitRect(rect);
                        // inset moves each edge inward, so growing needs negative values: a hit
                        // rect of (10, 10, 50, 50) with dx = dy = -8 becomes (2, 2, 58, 58).
                        rect.inset(dx, dy);
                        multiTouchDelegate.add(new TouchDelegate(rect, child));
                    }
                }
                ancestor.setTouchDelegate(multiTouchDelegate);
            }
        });
    }

    /**
     * 组合多个触摸代理
     */
    public static class MultiTouchDelegate extends TouchDelegate {
        // 所有代理
        ArrayList<TouchDelegate> delegates = new ArrayList<>();

        public MultiTouchDelegate(View ancestor) {
            // The base bounds are null; both event methods below are overridden to consult the
            // delegate list instead.
            super(null, ancestor);
        }

        /**
         * 获取对象实例
         * 1. 若view的代理已是MultiTouchDelegate，直接返回该代理对象；否则新建对象
         * 2. 若原有代理对象非当前对象，则将该代理对象纳入自有对象的代理列表中
         */
        public static MultiTouchDelegate getInstance(View view) {
            TouchDelegate touchDelegate = view.getTouchDelegate();
            if (touchDelegate instanceof MultiTouchDelegate) {
                return (MultiTouchDelegate) touchDelegate;
            } else {
                MultiTouchDelegate multiTouchDelegate = new MultiTouchDelegate(view);
                if (touchDelegate != null) {
                    multiTouchDelegate.add(touchDelegate);
                }
                return multiTouchDelegate;
            }
        }

        /**
         * 代理列表中增加
         */
        public void add(TouchDelegate delegate) {
            delegates.add(delegate);
        }

        /**
         * touchEvent触发时，判定是否扩展的点击区域
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Tried in insertion order, so a delegate that existed before the wrapper was made
            // goes first; the first one that consumes the event ends the loop.
            for (TouchDelegate delegate : delegates) {
                if (delegate.onTouchEvent(event)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 无障碍代理
         */
        @Override
        public boolean onTouchExplorationHoverEvent(MotionEvent event) {
            for (TouchDelegate delegate : delegates) {
                if (delegate.onTouchExplorationHoverEvent(event)) {
                    return true;
                }
            }
            return false;
        }
    }
}

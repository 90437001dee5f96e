/*
 * Window callback hooks that clear every rationale view from one window when a touch or an
 * unconsumed key event arrives while a rationale is present.
 */
package com.beltador.gamelib.utils.rationale;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.beltador.gamelib.R;
import com.beltador.gamelib.callback.WindowCallbackWrapper;

class TouchRemoveAllRationale implements WindowCallbackWrapper.DispatchTouchEvent, WindowCallbackWrapper.DispatchKeyEvent {

        private final Window window;

        public TouchRemoveAllRationale(Window window) {
            this.window = window;
        }

        /**
         * The key event is first offered to the rationale view, and the views are removed only if
         * it does not consume the event. The hook returns false when a rationale was present and
         * null otherwise, and WindowCallbackWrapper decides how each result is handled.
         */
        @Override
        public Boolean dispatchKeyEvent(KeyEvent ev) {

            View rationaleView = getRationaleView();
            if (rationaleView != null) {
                if (!rationaleView.dispatchKeyEvent(ev)) {
                    Rationale.removeViewsFromWindow(window);
                }
                return false;
            }

            return null;
        }

        /**
         * Any touch, wherever it lands, removes all rationale views.
         */
        @Override
        public Boolean dispatchTouchEvent(MotionEvent ev) {

            View rationaleView = getRationaleView();
            if (rationaleView != null) {
                Rationale.removeViewsFromWindow(window);
                return false;
            }

            return null;
        }

        /**
         * The view is looked up on every event, so views added or removed after this object was
         * built are still seen.
         */
        View getRationaleView() {
            return window.findViewById(R.id.dalremex_permission_rationale);
        }
    }

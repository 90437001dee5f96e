/*
 * Intercepts a Window's callback events. getInstance wraps the window's current Window.Callback in
 * a hook, installs the dynamic proxy built by create() as the new callback, and returns the hook
 * so listeners can be set through the chained setters. WindowCallbackInvocationHandler routes each
 * Window.Callback call to the hook field named after that method, then falls back to the saved
 * original callback. removeHook clears the listener fields, so later calls reach only the
 * original.
 */
package com.beltador.gamelib.callback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Keep;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.jetbrains.annotations.NotNull;

@Keep
public class WindowCallbackHook {
    /**
     * Original callback that intercepted calls fall back to; if it is null, every forwarded call
     * throws a NullPointerException from Method.invoke.
     */
    Window.Callback callback;

    /**
     * Each field name matches a Window.Callback method name exactly, because the handler finds
     * fields by method name; renaming one silently stops its interception.
     */
    WindowCallbackWrapper.DispatchKeyEvent dispatchKeyEvent;
    WindowCallbackWrapper.DispatchTouchEvent dispatchTouchEvent;
    WindowCallbackWrapper.OnAttachedToWindow onAttachedToWindow;
    WindowCallbackWrapper.OnContentChanged onContentChanged;
    WindowCallbackWrapper.OnDetachedFromWindow onDetachedFromWindow;
    WindowCallbackWrapper.OnWindowAttributesChanged onWindowAttributesChanged;
    WindowCallbackWrapper.OnWindowFocusChanged onWindowFocusChanged;

    public WindowCallbackHook(Window.Callback callback) {
        this.callback = callback;
    }

    // Removes the view from its parent group, or from the window manager if it is a top-level view
    public static boolean detachFromParent(View v) {
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
            return true;
        }

        // Reached only for views without a ViewGroup parent; any failure from the window manager,
        // including a view it does not hold, yields false.
        try {
            WindowManager windowManager = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(v);
            return true;
        } catch (Throwable unused) {
        }

        return false;
    }

    @NotNull
    public static WindowCallbackHook getInstance(Window window) {
        Window.Callback callback = window.getCallback();
        // Each call wraps whatever callback is installed at that moment, so calling it twice on
        // one window nests a second proxy around the first.
        WindowCallbackHook windowCallbackHook = new WindowCallbackHook(callback);
        window.setCallback(windowCallbackHook.create());
        return windowCallbackHook;
    }

    public Window.Callback create() {
        // The proxy implements only WindowCallbackWrapper, and the cast requires that interface to
        // extend Window.Callback.
        return (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{WindowCallbackWrapper.class}, new WindowCallbackInvocationHandler(this));
    }

    public void removeHook() {
        // Fields are matched by having a nested type of WindowCallbackWrapper, so all seven
        // listener fields are cleared while callback is kept. The proxy stays installed on the
        // window and forwards every call to the original.
        Field[] fields = WindowCallbackHook.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.getType().getName().startsWith(WindowCallbackWrapper.class.getName() + "$")) {
                try {
                    field.set(this, null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // region Simplify setter methods

    public WindowCallbackHook setDispatchKeyEvent(WindowCallbackWrapper.DispatchKeyEvent dispatchKeyEvent) {
        this.dispatchKeyEvent = dispatchKeyEvent;
        return this;
    }

    public WindowCallbackHook setDispatchTouchEvent(WindowCallbackWrapper.DispatchTouchEvent dispatchTouchEvent) {
        this.dispatchTouchEvent = dispatchTouchEvent;
        return this;
    }

    public WindowCallbackHook setOnAttachedToWindow(WindowCallbackWrapper.OnAttachedToWindow onAttachedToWindow) {
        this.onAttachedToWindow = onAttachedToWindow;
        return this;
    }

    public WindowCallbackHook setOnContentChanged(WindowCallbackWrapper.OnContentChanged onContentChanged) {
        this.onContentChanged = onContentChanged;
        return this;
    }

    public WindowCallbackHook setOnDetachedFromWindow(WindowCallbackWrapper.OnDetachedFromWindow onDetachedFromWindow) {
        this.onDetachedFromWindow = onDetachedFromWindow;
        return this;
    }

    public WindowCallbackHook setOnWindowAttributesChanged(WindowCallbackWrapper.OnWindowAttributesChanged onWindowAttributesChanged) {
        this.onWindowAttributesChanged = onWindowAttributesChanged;
        return this;
    }

    public WindowCallbackHook setOnWindowFocusChanged(WindowCallbackWrapper.OnWindowFocusChanged onWindowFocusChanged) {
        this.onWindowFocusChanged = onWindowFocusChanged;
        return this;
    }

    // endregion
}

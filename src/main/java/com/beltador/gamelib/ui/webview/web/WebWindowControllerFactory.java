/*
 * Wraps whatever holds a web layout in show, hide and close actions, chosen by the host's type.
 * Each action runs on the caller's thread, with no thread switch made here.
 */
package com.beltador.gamelib.ui.webview.web;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.beltador.gamelib.callback.WindowCallbackHook;
import com.beltador.gamelib.ui.webview.js.WebWindowController;

/**
 * The controller of the thing that holds a WebViewLayout (the host given to it): a dialog, a
 * popup, a dialog fragment, a fragment; any other host (the "view" style, a toast) is handled
 * through the layout itself.
 */
public class WebWindowControllerFactory {

    public static WebWindowController getController(final View layout, final Object host) {
        if (host instanceof Dialog) {
            final Dialog dialog = (Dialog) host;
            return controller(dialog::show, dialog::hide, dialog::dismiss);
        }
        // The popup itself is never hidden: show and hide only toggle the layout's visibility, and
        // only close dismisses the popup.
        if (host instanceof PopupWindow) {
            final PopupWindow popup = (PopupWindow) host;
            return controller(() -> layout.setVisibility(View.VISIBLE), () -> layout.setVisibility(View.GONE), popup::dismiss);
        }
        // Checked before Fragment because a DialogFragment is also a Fragment, and would otherwise
        // be hidden by fragment transactions instead of through its dialog.
        if (host instanceof DialogFragment) {
            final DialogFragment fragment = (DialogFragment) host;
            return controller(() -> {
                // While getDialog returns null, show and hide do nothing.
                if (fragment.getDialog() != null) fragment.getDialog().show();
            }, () -> {
                if (fragment.getDialog() != null) fragment.getDialog().hide();
            }, fragment::dismissAllowingStateLoss);
        }
        if (host instanceof Fragment) {
            final Fragment fragment = (Fragment) host;
            // State-loss commits let these run after the activity saved its state, at the cost of
            // the change being lost if that state is restored.
            return controller(() -> fragment.getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss(),
                    () -> fragment.getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss(),
                    () -> fragment.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss());
        }
        // Any other host, including null, is shown and hidden by the layout's visibility and
        // closed by detaching the layout from its parent.
        return controller(() -> layout.setVisibility(View.VISIBLE), () -> layout.setVisibility(View.GONE),
                () -> WindowCallbackHook.detachFromParent(layout));
    }

    private static WebWindowController controller(final Runnable show, final Runnable hide, final Runnable close) {
        return new WebWindowController() {
            @Override
            public void show() {
                show.run();
            }

            @Override
            public void hide() {
                hide.run();
            }

            @Override
            public void close() {
                close.run();
            }
        };
    }
}

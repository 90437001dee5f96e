/*
 * Builds dialog factories that create a WebViewDialog and set up its window from an OpenWebParams
 * captured when the factory is made. The window setup is a public static method, so it can be
 * applied to any Window, not only these dialogs.
 */
package com.beltador.gamelib.ui.webview.web;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.beltador.gamelib.R;
import com.beltador.gamelib.ui.dialog.DialogFactory;
import com.beltador.gamelib.ui.webview.OpenWebParams;

public class DialogFactories {

    public static DialogFactory createWebViewDialogFactory(final OpenWebParams openWebParams) {
        return new WebViewDialogFactory(openWebParams);
    }

    private static class WebViewDialogFactory implements DialogFactory {

        private final OpenWebParams openWebParams;

        public WebViewDialogFactory(OpenWebParams openWebParams) {
            this.openWebParams = openWebParams;
        }

        @Override
        public Dialog create(Context context) {
            final WebViewDialog dialog = new WebViewDialog(context);
            // The window is styled before the dialog is returned, so the flags and animation
            // already apply when the dialog is first shown.
            settingWebWindows(openWebParams, dialog.getWindow());
            return dialog;
        }
    }

    public static void settingWebWindows(final OpenWebParams openWebParams, final Window window) {
        // isShowStatusBar = false 隱藏狀態列
        if (!openWebParams.isShowStatusBar()) window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // isStayAwake = true 防止螢幕休眠
        if (openWebParams.isStayAwake()) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Only the exact string "2" picks the second animation. Null, other values or a different
        // case fall back to the first, because equals is called on the literal.
        if ("2".equals(openWebParams.getPushStyle()))
            window.getAttributes().windowAnimations = R.style.WebEnterExitAnimation2;
        else
            window.getAttributes().windowAnimations = R.style.WebEnterExitAnimation1;
    }
}

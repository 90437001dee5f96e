/*
 * Dialog whose window fills the screen and is pinned to the top, using the NoTitle style unless
 * another theme is passed in.
 */
package com.beltador.gamelib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;

import com.beltador.gamelib.R;

/**
 * 全屏的对话框
 */
public class FillScreenDialog extends Dialog {

    public FillScreenDialog(@NonNull Context context) {
        this(context, R.style.NoTitle);
    }

    public FillScreenDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setLayoutFillScreen();
    }

    private void setLayoutFillScreen() {
        Window window = getWindow();
        // -1 is MATCH_PARENT, for both width and height.
        window.setLayout(-1, -1);
        window.setGravity(Gravity.TOP);
    }
}

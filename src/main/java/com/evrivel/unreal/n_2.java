package com.evrivel.unreal;

import android.view.WindowManager;

/**
 * Sets a window's display-cutout mode (WebManager saves, changes and restores it).
 */
public class n_2 {
    public static void a(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}

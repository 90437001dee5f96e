package com.evrivel.unreal;

import android.view.WindowManager;

/**
 * Sets a window's display-cutout mode (WebManager saves, changes and restores it).
 */
public class DisplayCutoutMode {
    public static void set(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}

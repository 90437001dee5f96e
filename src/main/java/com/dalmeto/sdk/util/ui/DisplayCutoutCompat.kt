package com.dalmeto.sdk.util.ui

import android.os.Build
import android.view.WindowInsets

/** The safe insets of a display cutout; all 0 without a cutout or below API 28. */
data class DisplayCutoutCompat(
    val safeInsetLeft: Int = 0,
    val safeInsetTop: Int = 0,
    val safeInsetRight: Int = 0,
    val safeInsetBottom: Int = 0
) {
    companion object {
        @JvmStatic
        fun fromWindowInsets(insets: WindowInsets): DisplayCutoutCompat {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return DisplayCutoutCompat()
            val cutout = insets.displayCutout ?: return DisplayCutoutCompat()
            return DisplayCutoutCompat(cutout.safeInsetLeft, cutout.safeInsetTop, cutout.safeInsetRight, cutout.safeInsetBottom)
        }
    }
}

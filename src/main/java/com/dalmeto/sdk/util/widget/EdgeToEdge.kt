/*
 * Lets a dialog or window draw under the status bar and the display cutout, then pushes the
 * content view back in with margins. Window.edgeToEdge sets the bar flags, picks the status-bar
 * appearance on API 23+, applies the colour and background, and widens the cutout mode on API 28+.
 * The Dialog variant drops the title feature, then delegates to it.
 */
package com.dalmeto.sdk.util.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt

import com.dalmeto.sdk.util.onApplyWindowInset

fun Dialog.edgeToEdge(
        mode: StatusMode = StatusMode.LIGHT,
        @ColorInt statusColor: Int = Color.TRANSPARENT,
        background: Drawable = ColorDrawable(Color.WHITE)
) {
    // Android only accepts this before content is set, so call it before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.apply {
        edgeToEdge(mode, statusColor, background)
    }
}

fun Window.edgeToEdge(
        mode: StatusMode = StatusMode.LIGHT,
        @ColorInt statusColor: Int = Color.TRANSPARENT,
        background: Drawable = ColorDrawable(Color.WHITE)
) {
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // Existing visibility flags are kept, and LAYOUT_FULLSCREEN lets the content extend under the
    // status bar.
    var option = decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        option = when (mode) {
            StatusMode.LIGHT -> option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            // DARK clears the light-status-bar bit, so an earlier LIGHT call is undone.
            StatusMode.DARK -> option and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
    decorView.systemUiVisibility = option
    this.statusBarColor = statusColor
    this.setBackgroundDrawable(background)
    val params = attributes.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            layoutInDisplayCutoutMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            } else {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }
    // Assigning attributes back is what applies the cutout-mode change to the window.
    attributes = params
    findViewById<View>(android.R.id.content).onApplyWindowInset { insets ->
        val cutout = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Below API 28, or with no cutout, an empty Rect leaves the system-window insets to
            // decide.
            insets.displayCutout
                ?.let { Rect(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom) }
        } else null) ?: Rect()
        (layoutParams as ViewGroup.MarginLayoutParams).also { param ->
            param.leftMargin = maxOf(cutout.left, insets.systemWindowInsetLeft)
            // Each side takes the larger inset; for example, a cutout top of 80 and a status bar
            // of 63 give a top margin of 80.
            param.topMargin = maxOf(cutout.top, insets.systemWindowInsetTop)
            param.rightMargin = maxOf(cutout.right, insets.systemWindowInsetRight)
            param.bottomMargin = maxOf(cutout.bottom, insets.systemWindowInsetBottom)
        }
    }
}

/*
 * Screen and view helpers: dp and px conversion by display density, orientation codes, status bar
 * height, clearing child tags and parsing colors with a fallback.
 */
package com.dalmeto.webcontainer.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.view.Surface
import android.view.ViewGroup
import android.view.WindowManager

fun clearChildrenTags(group: ViewGroup?) {
    group ?: return
    for (i in 0 until group.childCount) {
        group.getChildAt(i).tag = null
    }
}

/**
 * Rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so 28 px.
 */
fun dpInt(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/**
 * Not rounded; callers that need an Int truncate, e.g. 63 px at density 2.75 is 22.9 dp.
 */
fun pxToDp(px: Int, context: Context): Float = px / context.resources.displayMetrics.density

/** 1 portrait, 2 landscape (the container's orientation codes). */
fun getCurrentOrientation(context: Context): Int =
    if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 2 else 1

fun getStatusBarHeightPx(): Int {
    val resources = Resources.getSystem()
    // Read from the system resources; 0 when the platform has no such dimen.
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

@Suppress("DEPRECATION")
fun isScreenPortraitFromRotation(context: Context): Boolean {
    val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
    return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
}

/** The color, or black when the text is no color. */
fun safeParseColor(color: String?): Int = try {
    // Any exception, including the one for null or text such as "#12", falls back to black.
    Color.parseColor(color)
} catch (e: Exception) {
    Color.BLACK
}

/*
 * Holds a window's pixel size and density and derives dp sizes, dpi and shortest edges from them;
 * currentWindowMetrics takes the pixels from the context and the density from the system.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Resources
import kotlin.math.min

data class WindowMetrics(
    val width: Int,
    val height: Int,
    val density: Float
) {
    /**
     * Division truncates: 1080 px at density 2.75 gives 392 dp.
     */
    val widthDp: Int = (width / density).toInt()
    val heightDp: Int = (height / density).toInt()
    val dpi: Int = (density * 160).toInt()
    val smallest: Int = min(width, height)
    val smallestDp: Int = min(widthDp, heightDp)
}

fun Context.currentWindowMetrics(): WindowMetrics {
    val displayMetrics = resources.displayMetrics
    val windowWidth = displayMetrics.widthPixels
    val windowHeight = displayMetrics.heightPixels

    val currentDensity = Resources.getSystem().displayMetrics.density

    return WindowMetrics(windowWidth, windowHeight, currentDensity)
}

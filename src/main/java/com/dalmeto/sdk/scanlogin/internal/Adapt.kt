/*
 * Builds a context whose resources get a density worked out from the current window size, so that
 * dp values keep the same proportion on different screens. adapt chains a default transformer
 * through ignoreSystemChanged, the minAspectAdapt step defined here and localize, then wraps the
 * receiver context with the result. minAspectAdapt registers a callback that rewrites the display
 * metrics from the window size each time the transform is accepted.
 */
package com.dalmeto.sdk.scanlogin.internal

import android.content.Context
import android.util.DisplayMetrics
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.DisplayMetricsProxy
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.createAdaptContext
import com.dalmeto.sdk.util.ui.currentWindowMetrics
import com.dalmeto.sdk.util.ui.ignoreSystemChanged
import com.dalmeto.sdk.util.ui.localize
import kotlin.math.min

internal fun Context.adapt(): Context {
    val transformer = ResTransformer.Default.ignoreSystemChanged(390).minAspectAdapt(39, 18, 390)
    return transformer.localize().createAdaptContext(this)
}

// Scales the density so that a w:h box fitted into the window is baseWidth units across its short edge.
private fun ResTransformer.minAspectAdapt(
    w: Int,
    h: Int,
    baseWidth: Int,
): ResTransformer {
    val label = "minAspectAdapt w$w, h$h, base=$baseWidth"
    return onAcceptTransform {
        val scope = this
        UtilLog.i("TRANSFORM: ${label.orEmpty()} [on $scope]")
        val resources = scope.resources
        val metrics = DisplayMetricsProxy.from(resources.displayMetrics)
        val aspect = w.toFloat() / h.toFloat()
        val currentWM = scope.context.currentWindowMetrics()
        // Pixel sizes come from the window rather than the whole display, so split-screen or
        // freeform windows are sized correctly.
        metrics.widthPixels = currentWM.width
        metrics.heightPixels = currentWM.height
        // The window's long edge is divided by the 39:18 ratio and compared with its short edge,
        // and the smaller value wins. For example, in a 1080x2400 portrait window, 2400 / 2.1667 =
        // 1107.7 and min(1080, 1107.7) = 1080, so adaptBy = 1080 / 390 ≈ 2.769.
        val adaptBy = if (currentWM.height > currentWM.width) {
            min(currentWM.width.toFloat(), currentWM.height / aspect)
        } else {
            min(currentWM.height.toFloat(), currentWM.width / aspect)
        }.let { displayWPixelsSample ->
            displayWPixelsSample / baseWidth.toFloat()
        }

        metrics.density = adaptBy
        metrics.scaledDensity = adaptBy
        // dpi follows density at 160 per unit: 2.769 gives about 443.1. densityDpi truncates this
        // to 443.
        metrics.xdpi = adaptBy * DisplayMetrics.DENSITY_DEFAULT
        metrics.ydpi = adaptBy * DisplayMetrics.DENSITY_DEFAULT
        metrics.densityDpi = metrics.xdpi.toInt()
        // The noncompat sizes are kept equal to the window size set above.
        metrics.noncompatWidthPixels = metrics.widthPixels
        metrics.noncompatHeightPixels = metrics.heightPixels

        resources.apply { metrics.setTo(displayMetrics) }
    }
}

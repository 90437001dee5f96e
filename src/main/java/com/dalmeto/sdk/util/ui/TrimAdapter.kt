/*
 * On large screens shrinks the display area: when the window's smallest edge is at least
 * TRIM_WIDTH dp, both widthPixels and heightPixels of the context's DisplayMetrics become trimDp
 * in pixels, changed in place; a negative trimDp does nothing.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import com.dalmeto.sdk.util.internal.UtilLog

/**
 * 去黑边适配
 * - 如需精准调整建议使用 [WidthAdapter] 或自定义适配器，而不是使用此适配器来去黑边
 * @param trim 大屏时保留的宽度(dp)
 */
class TrimAdapter(private val trim: Int) : UiAdapter {

    override fun adapt(base: Context) {
        adapt(base, trim)
    }

    companion object {
        /** @see [TrimAdapter] */
        @JvmOverloads
        fun adapt(base: Context, trimDp: Int = 400) {
            if (trimDp < 0) return
            val m = base.currentWindowMetrics()
            UtilLog.d("trim adapt: $m")
            val dm = base.resources.displayMetrics
            // 仅对最小边不小于TRIM_WIDTH的大屏生效，宽高均设为trimDp
            if (m.smallestDp >= TRIM_WIDTH) {
                // A density of 2.0 with trimDp 400 gives 800 px for both edges; toInt truncates.
                dm.widthPixels = (trimDp * m.density).toInt()
                dm.heightPixels = dm.widthPixels
                UtilLog.d("trim adapt: ${trimDp}dp, $dm")
            }
        }
    }
}

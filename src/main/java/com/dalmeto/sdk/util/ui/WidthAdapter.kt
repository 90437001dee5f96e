/*
 * WidthAdapter implements UiAdapter by keeping one width and passing it to companion static
 * helpers. Each helper builds a transformer from ResTransformer.Default and applies it to a
 * Context, and adapt then logs the resulting display metrics.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context

import com.dalmeto.sdk.util.internal.UtilLog

class WidthAdapter(internal val width: Int) : UiAdapter {

    companion object {

        @JvmStatic
        fun adapt(base: Context, widthDp: Int) {
            ResTransformer.Default.adaptShortEdge(widthDp).transform(base)
            UtilLog.d("Adaptive: ${base.resources.displayMetrics}")
        }

        @JvmStatic
        fun reConfiguration(context: Context, base: Int): Context {
            return ResTransformer.Default.ignoreSystemChanged(base).transform(context)
        }
    }

    override fun adapt(base: Context) {
        adapt(base, width)
    }

    override fun reConfiguration(context: Context): Context {
        return reConfiguration(context, width)
    }
}

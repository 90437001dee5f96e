package com.dalmeto.sdk.util.ui

import android.content.Context

/** A size in a unit, turned into pixels against a context's display metrics. */
sealed class Dimen(val value: Int) {
    abstract fun calcDimen(context: Context): Int

    class Dp(value: Int) : Dimen(value) {
        override fun calcDimen(context: Context): Int = context.dp(value)
    }

    class Px(value: Int) : Dimen(value) {
        override fun calcDimen(context: Context): Int = value
    }

    class Sp(value: Int) : Dimen(value) {
        override fun calcDimen(context: Context): Int = (context.resources.displayMetrics.scaledDensity * value).toInt()
    }
}

package com.dalmeto.sdk.util

import android.graphics.drawable.GradientDrawable
import android.widget.Toast
import androidx.annotation.ColorInt

/** A toast's display time. */
enum class Duration(val value: Int) {
    SHORT(Toast.LENGTH_SHORT),
    LONG(Toast.LENGTH_LONG)
}

/** The toast background: a rectangle of [color] with corners of [radius] pixels. */
class ToastDrawable(radius: Float, @ColorInt color: Int) : GradientDrawable() {
    init {
        cornerRadius = radius
        setColor(color)
    }
}

package com.dalmeto.sdk.util.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * Builds styled text piece by piece: `richText { text("a") { setForground(color) } }`.
 * Clickable pieces need a TextView with a LinkMovementMethod.
 */
fun richText(block: RichText.() -> Unit): CharSequence = RichText().apply(block).builder

class RichText {
    internal val builder = SpannableStringBuilder()

    /** Appends [text], styled by [style]. */
    fun text(text: CharSequence, style: Span.() -> Unit = {}) {
        val start = builder.length
        builder.append(text)
        Span(builder, start, builder.length).style()
    }

    class Span internal constructor(
        private val builder: SpannableStringBuilder,
        private val start: Int,
        private val end: Int
    ) {
        fun setForground(@ColorInt color: Int) {
            builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /** The piece keeps its own colour and has no underline. */
        fun setOnClick(onClick: () -> Unit) {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {}
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

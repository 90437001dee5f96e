/*
 * Draws a thin divider in the given color under each RecyclerView row. getItemOffsets reserves the
 * space, and onDraw paints only that reserved strip.
 */
package com.beltador.log.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Region
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class LogItemDecorator(val color: Int) : RecyclerView.ItemDecoration() {

    fun Context.dp(value: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics))
            .toInt()

    fun View.dp(value: Float): Int = context.dp(value)

    fun View.bound(): Rect = Rect(left, top, right, bottom)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The dp value is truncated to whole pixels, so 0.5dp is 1px at density 2.0 but 0px at
        // density 1.0, where no divider shows.
        outRect.set(0, 0, 0, view.dp(0.5f))
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val gap = Rect()
            parent.getDecoratedBoundsWithMargins(child, gap)
            val y = gap.bottom
            // Only rows whose decorated bottom lies between 0 and parent.bottom are painted.
            if (y in 0..parent.bottom) {
                c.save()
                // The canvas is clipped to the decorated bounds minus the child's own rectangle,
                // so drawColor fills only the offset and margin area, not the row content.
                c.clipRect(gap)
                c.clipRect(child.bound(), Region.Op.DIFFERENCE)
                c.drawColor(color)
                c.restore()
            }
        }
    }
}

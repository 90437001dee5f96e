/*
 * Inserts explicit newlines into a TextView's text wherever a line would overflow, using
 * per-character widths. prettyBreakText waits for the first global layout so the measured width is
 * known, then calls the direct version once. That version records the break indices on a stack and
 * inserts them in reverse order.
 */
package com.beltador.pcsdktp.utils

import android.text.SpannableStringBuilder
import android.view.ViewTreeObserver
import android.widget.TextView
import java.util.Stack

fun TextView.prettyBreakText() {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing the listener first keeps the setText call below from starting another pass.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            prettyBreakTextDirect()
        }
    })
}

fun TextView.prettyBreakTextDirect() {
    val text = text
    val sb = SpannableStringBuilder.valueOf(text)
    // This is the usable line width with padding excluded.
    val textWidth = measuredWidth - paddingLeft - paddingRight
    val stack = Stack<Int>()
    var width = 0f
    // 遍历每个字符，获取换行索引
    for (i in text.indices) {
        val c = text[i]
        if (c == '\n') {
            width = 0f
            continue
        }
        val cw = paint.measureText(text, i, i + 1)
        // With width 90, cw 15 and textWidth 100, index i starts a new line whose width is 15.
        if (width + cw > textWidth) {
            // 超过行宽，换行字符从下一个开始，所以此处不用+1
            stack.push(i)
            // 重置下一行原始字符占宽
            width = cw
            // 打印换行处的字符
            val str = ".".repeat(10) + c
            println(str)
        } else {
            width += cw
        }
    }
    // 逆序插入换行符
    while (!stack.isEmpty()) {
        // Indices pop in descending order, so each insertion leaves the lower indices still
        // waiting in the stack valid.
        sb.insert(stack.pop(), "\n")
    }
    setText(sb)
}

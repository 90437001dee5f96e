/*
 * Shows protocol text built by a ProtocolContext, with clickable links and no tap highlight.
 * Assigning protocolContext rebuilds the text and applies its common color, and measuring adds 1dp
 * below the text.
 */
package com.dalmeto.bfflogin.uiconfig.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.sdk.util.ui.dp

open class ProtocolTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    /**
     * Only the setter renders the text, not this initializer, so the init block assigns again to
     * show the default content.
     */
    var protocolContext: ProtocolContext = ProtocolContext()
        set(value) {
            field = value
            text = value.buildProtocol()
            setTextColor(value.protocolCommonColor())
        }

    init {
        highlightColor = Color.TRANSPARENT
        movementMethod = LinkMovementMethod.getInstance()
        protocolContext = ProtocolContext()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Add 1dp of extra height below the text
        setMeasuredDimension(measuredWidth, measuredHeight + context.dp(1))
    }

}

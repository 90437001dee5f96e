/*
 * Shows a LogcatView filling the whole window. The view is built in code, not inflated from a
 * layout.
 */
package com.beltador.log.widget

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout

internal class LogcatActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val widget = LogcatView(this)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        setContentView(widget, params)
    }
}

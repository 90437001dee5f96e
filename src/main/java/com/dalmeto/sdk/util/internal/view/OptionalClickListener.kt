/*
 * Click listener that runs block, but drops clicks that arrive within debounce milliseconds of the
 * last accepted one when debounce is positive.
 */
package com.dalmeto.sdk.util.internal.view

import android.os.SystemClock
import android.view.View

/**
 * 可选去抖防重点击的 - OnclickListener
 *
 */
internal class OptionalClickListener(val debounce : Long, val block : () -> Unit) : View.OnClickListener {

    private var lastClickAt : Long = 0

    override fun onClick(v : View?) {

        if (debounce > 0) {
            if (SystemClock.elapsedRealtime() - lastClickAt < debounce) {
                return
            }
        }
        // Only accepted clicks reset this, so with debounce 500, clicks 300 and 600 ms after an
        // accepted one are dropped and run.
        lastClickAt = SystemClock.elapsedRealtime()

        block()
    }
}

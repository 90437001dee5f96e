package com.dalmeto.sdk.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Function form of [visible] (true: VISIBLE, false: GONE). */
fun View.setVisible(visible: Boolean) {
    this.visible = visible
}

/** Shows the soft keyboard for this view. */
fun View.showIm() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Hides the soft keyboard of this view's window. */
fun View.hideIm() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

package com.dalmeto.sdk.util.ui

import android.view.View

/** 可观察视图状态 */
interface ViewState {

    /** [com.dalmeto.sdk.util.ui.ViewState] -> View */
    val view: View? get() = null

    /** 观察状态改变(没有任何参数) */
    fun onStateChanged()
}

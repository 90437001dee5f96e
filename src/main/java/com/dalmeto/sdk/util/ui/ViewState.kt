/*
 * Lets an object react to state changes: the remember functions wrap a value in an observable
 * whose change callback calls dispatchStateChanged, which queues onStateChanged on the main
 * thread. The coroutine scope comes from the object's view, or from its decor view for a Dialog,
 * Activity or Window, and otherwise from GlobalScope.
 */
package com.dalmeto.sdk.util.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.dalmeto.sdk.util.co.Coroutines
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** 可观察视图状态 */
interface ViewState {

    /** [com.dalmeto.sdk.util.ui.ViewState] -> View */
    val view: View? get() = null

    /** 观察状态改变(没有任何参数) */
    fun onStateChanged()
}

fun <T> ViewState.rememberState(value: T) =
    ValueObservable(value) { dispatchStateChanged() }


fun <T> ViewState.rememberAlways(value: T): IValueObservable<T> =
    ForceUpdateObservable(value) { dispatchStateChanged() }

fun <T> ViewState.rememberState(block: () -> T): IValueObservable<T> =
    LazyValueObservable(lazy(block)) {
        dispatchStateChanged()
    }


fun ViewState.dispatchStateChanged() {
    // An overridden view wins over the type checks; a Dialog or Activity without a window gets
    // null here and falls back to GlobalScope.
    val view = this.view ?: when (this) {
        is View -> this
        is Dialog -> this.window?.decorView
        is Activity -> this.window?.decorView
        is Window -> this.decorView
        else -> null
    }


    val scope: CoroutineScope = view?.let { Coroutines.getViewScope(it) } ?: GlobalScope
    // onStateChanged is queued on Dispatchers.Main instead of running inline, even when this is
    // called from the main thread.
    scope.launch(Dispatchers.Main) {
        this@dispatchStateChanged.onStateChanged()
    }
}

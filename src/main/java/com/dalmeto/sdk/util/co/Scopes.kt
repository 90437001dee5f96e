package com.dalmeto.sdk.util.co

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.dalmeto.sdk.util.R
import com.dalmeto.sdk.util.internal.UtilLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * An exception handler that only logs, so a failing coroutine does not crash the process.
 */
object IgnoreException : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        UtilLog.w(exception)
    }
}

/**
 * A main-thread scope kept in the view's tag, cancelled (and dropped) when the view is detached
 * from its window.
 */
fun View.getViewScope(): CoroutineScope {
    (getTag(R.id.pppc_util_view_scope) as? CoroutineScope)?.let { return it }
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main + IgnoreException)
    setTag(R.id.pppc_util_view_scope, scope)
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            v.setTag(R.id.pppc_util_view_scope, null)
            scope.cancel()
        }
    })
    return scope
}

/** The scope of the window's decor view. */
fun Window.getWindowScope(): CoroutineScope = decorView.getViewScope()

fun Dialog.getWindowScope(): CoroutineScope = window!!.getWindowScope()

fun Activity.getWindowScope(): CoroutineScope = window.getWindowScope()

val View.viewScope: CoroutineScope @JvmName("viewScope") get() = getViewScope()
val Window.windowScope: CoroutineScope @JvmName("windowScope") get() = getWindowScope()
val Dialog.windowScope: CoroutineScope @JvmName("windowScope") get() = getWindowScope()
val Activity.windowScope: CoroutineScope @JvmName("windowScope") get() = getWindowScope()

/**
 * The functions of this package for callers that name them through Coroutines, in Kotlin and Java
 * alike.
 */
object Coroutines {
    @JvmStatic fun mainScope(block: suspend CoroutineScope.() -> Unit) = com.dalmeto.sdk.util.co.mainScope(block)
    @JvmStatic fun getIOSafe(dispatchers: Dispatchers) = dispatchers.IOSafe
    @JvmStatic fun getViewScope(view: View) = view.getViewScope()
    @JvmStatic fun getWindowScope(dialog: Dialog) = dialog.getWindowScope()
    @JvmStatic fun getWindowScope(activity: Activity) = activity.getWindowScope()
}

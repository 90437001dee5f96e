/*
 * Helpers for coroutine work: dispatcher variants that add the IgnoreException element, a
 * fire-and-forget launcher on the main thread, and a bridge that turns a callback into a
 * suspending result on a chosen context.
 */
package com.dalmeto.sdk.util.co

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.View
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

val Dispatchers.DefaultSafe get() = Default + IgnoreException
val Dispatchers.MainSafe get() = Main + IgnoreException
val Dispatchers.IOSafe get() = IO + IgnoreException

/**
 * 在主线程上启动一个协程
 */
inline fun mainScope(crossinline block: suspend CoroutineScope.() -> Unit) {
    // Runs in GlobalScope, so the job is tied to no lifecycle and is not cancelled along with any
    // caller.
    GlobalScope.launch(Dispatchers.Main) { block() }
}

/**
 * 在指定线程上挂起，直到回调给出结果后返回
 *
 * @param context 回调的线程
 */
@SuppressLint("BlockingMethodInCoroutine")
suspend inline fun <T> suspendCancellableCoroutine(
    context: CoroutineContext = Dispatchers.Default,
    crossinline block: (CancellableContinuation<T>) -> Unit
): T {
    // Switching context first makes the callback-registering block run on the given context rather
    // than the caller's.
    return withContext(context) {
        kotlinx.coroutines.suspendCancellableCoroutine {
            block(it)
        }
    }
}

/*
 * Catches uncaught coroutine exceptions and only logs them as warnings through BffLog; it never
 * rethrows them or cancels anything.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.BffLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutine Exception Handler
 */
internal object BffCoroutineExceptionHandler : CoroutineExceptionHandler {

    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler.Key

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        BffLog.w(th = exception)
    }
}

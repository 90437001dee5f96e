/*
 * Adapts a callback-style init listener to the suspending AsyncInitListener. onAsyncInit hands the
 * config to the wrapped listener and suspends until that listener calls onComplete.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.core.service.InitService
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AsyncInit4CallbackListenerImpl(private val listener: InitService.AsyncInit4CallbackListener) : InitService.AsyncInitListener {

    override suspend fun onAsyncInit(config: Map<String, Any?>) {
        Ilog.d("AsyncInit4CallbackListenerImpl.onAsyncInit suspend")
        // Suspends until the callback-based listener reports completion.
        suspendCancellableCoroutine<Unit> {
            listener.onAsyncInit4Callback(config, object : InitService.AsyncInitCallback {
                override fun onComplete() {
                    // If onComplete is never called, the caller stays suspended; a second call
                    // throws because the continuation has already resumed.
                    it.resume(Unit)
                }
            })
        }
        Ilog.d("AsyncInit4CallbackListenerImpl.onAsyncInit resume")
    }
}

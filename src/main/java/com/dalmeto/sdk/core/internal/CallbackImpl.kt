package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Hands the responses of [request] to [cb]; with [once], only the first one (a batch route answers
 * once a file and once at the end through one callback).
 */
internal class CallbackImpl(
    private val request: RouterRequest,
    private val once: Boolean,
    private val cb: (RouterResponse) -> Unit
) : Callback {
    private val answered = AtomicBoolean(false)

    override fun onResponse(response: RouterResponse) {
        if (answered.getAndSet(true) && once) {
            Clog.w("ignore repeated response: $response")
            return
        }
        cb(response)
    }

    /**
     * Answered as ret -1; the message is the exception's.
     */
    override fun onFailure(e: Throwable) {
        Clog.w("route fail: ${request.api}", e)
        onResponse(RouterResponse.Builder().request(request).ret(-1).exception(e).build())
    }
}

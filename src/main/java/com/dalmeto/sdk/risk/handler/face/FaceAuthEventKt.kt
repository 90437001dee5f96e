/*
 * Passes face-authentication events from senders to registered listeners through one buffered
 * channel. send queues each event from an IO coroutine and logs it, while enableFaceAuthReceive
 * starts a collector that calls every registered action for each event, in registration order; a
 * channel hands each element to only one collector.
 */
package com.dalmeto.sdk.risk.handler.face

import com.dalmeto.sdk.risk.RcLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

private val faceAuthChannels by lazy {
    Channel<FaceAuthEvent>(Channel.BUFFERED)
}

private val ioScope by lazy {
    CoroutineScope(Dispatchers.IO)
}

internal val actions = mutableListOf<suspend (FaceAuthEvent) -> Unit>()

fun FaceAuthEvent.send(
    model: String? = null,
    page: String? = null,
    action: String? = null,
    element: String? = null,
    stay: Long? = null,
    result: String? = null,
    extra: String? = null
) {
    // A null argument keeps the receiver's value, so a field can be overridden here but never
    // cleared back to null.
    val event = this.copy(
        model = model ?: this.model,
        page = page ?: this.page,
        action = action ?: this.action,
        element = element ?: this.element,
        stay = stay ?: this.stay,
        result = result ?: this.result,
        extra = extra ?: this.extra
    )
    ioScope.launch {
        faceAuthChannels.send(event)
    }
    RcLog.d(event.toString())
}

val Boolean?.bitString: String
    get() = if (this == true) "1" else "0"

/**
 * Yields "1" only for exactly 0; null and any nonzero code both give "0".
 */
val Int?.retCodeBit: String
    get() = if (this == null || this != 0) "0" else "1"

fun getFaceAuthEventFlow(): Flow<FaceAuthEvent> {
    return faceAuthChannels.receiveAsFlow()
}

fun registerFaceAuthEvent(action: suspend (FaceAuthEvent) -> Unit) {
    actions += action
}

fun enableFaceAuthReceive() {
    ioScope.launch {
        getFaceAuthEventFlow().collect { event ->
            actions.forEach { it(event) }
        }
    }
}

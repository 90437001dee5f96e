/*
 * Describes one UI tracking event plus three preset events; send flattens the fields into a map
 * and passes it to DataTracker.track under the event name ClientUIEvent.
 */
package com.dalmeto.sdk.scanlogin.tracking

import com.beltador.gamelib.echotracker.DataTracker
import com.dalmeto.sdk.util.flow.ITracking
import kotlinx.coroutines.CoroutineScope

data class ClientUIEvent(
    val model: String? = null,
    val page: String? = null,
    val actualPage: String? = null,
    val action: String? = null,
    val element: String? = null,
    val stay: Long = 0,
    val result: String? = null,
    val extra: String? = null,
    val elapse: Elapse? = null,
) : ITracking {
    override fun send(scope: CoroutineScope) {
        DataTracker.track("ClientUIEvent", mutableMapOf<String, Any?>(
            "modelName" to model,
            "pageName" to (actualPage ?: (model + page)),
            "actionType" to action,
            "elementName" to element,
            "timeOnPages" to (elapse?.elapsedSeconds() ?: stay),
            "eventResult" to result,
            "extra" to extra
        ))
    }
}

/**
 * Preset events; as data class instances, copy() can fill in action, result and other fields for
 * each event.
 */
val QRTool = ClientUIEvent(
        model = "QRTool",
        page = "Router",
)

val ScanLogin = ClientUIEvent(
    model = "SCAN",
    actualPage = "ScanQRPage",
)

val ScanAuth = ClientUIEvent(
    model = "SCAN",
    actualPage = "UserAuthPage",
)

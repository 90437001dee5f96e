/*
 * Tracking events pass through one shared buffered channel. Producers add events with send or
 * trySend, and collectors of receiveAsFlow share them, each element reaching one collector.
 */
package com.dalmeto.sdk.util.flow

import com.dalmeto.sdk.util.co.Coroutines
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

interface ITracking {
    fun send(scope: CoroutineScope = SCOPE) = Companion.send(this,scope)
    companion object {
        // BUFFERED capacity makes trySend fail rather than suspend when the buffer is full.
        private val channel by lazy { Channel<ITracking>(Channel.BUFFERED) }
        private val SCOPE = CoroutineScope(Coroutines.getIOSafe(Dispatchers))
        @JvmStatic
        fun receiveAsFlow() = channel.receiveAsFlow()

        @JvmStatic
        fun trySend(event: ITracking) = channel.trySend(event)
        // Suspends in a launched coroutine until the buffer has room.
        fun send(element: ITracking, scope: CoroutineScope = SCOPE) { scope.launch { channel.send(element) } }
    }
}

/*
 * Fire-and-forget helpers: each launches a coroutine that suspends on a channel send or collects a
 * flow, so the caller returns at once.
 */
package com.dalmeto.sdk.util.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

internal fun <T> Channel<T>.send(scope: CoroutineScope, element: T) { scope.launch { send(element) } }
/**
 * A fresh scope is built for each call, so the coroutine is not tied to the caller's scope.
 */
internal fun <T> Channel<T>.send(context: CoroutineContext, element: T) { CoroutineScope(context).launch { send(element) } }
internal fun <T> Flow<T>.collectOn(scope: CoroutineScope, collector: FlowCollector<T>) { scope.launch { collect(collector) } }

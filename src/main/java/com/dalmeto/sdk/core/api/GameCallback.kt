package com.dalmeto.sdk.core.api

/**
 * Receives every result sent to the game, as the JSON text built by XSdk.
 */
fun interface GameCallback {
    fun onResult(result: String)
}

package com.dalmeto.sdk.core.api

/**
 * Answer of a routed request.
 */
interface Callback {
    fun onResponse(response: RouterResponse)

    fun onFailure(e: Throwable)
}

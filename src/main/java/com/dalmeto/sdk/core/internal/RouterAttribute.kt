package com.dalmeto.sdk.core.internal

import com.dalmeto.sdk.core.annotation.UiRouter

/**
 * Pairs a router api string with optional UiRouter settings; lastTrigger starts at -1.
 */
class RouterAttribute(val api: String, val uiRouter: UiRouter? = null) {
    var lastTrigger: Long = -1
}

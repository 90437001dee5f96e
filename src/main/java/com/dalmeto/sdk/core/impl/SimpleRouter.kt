package com.dalmeto.sdk.core.impl

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest

/**
 * A router that accepts nothing; subclasses take their own apis.
 */
open class SimpleRouter : IRouter {
    override fun accept(request: RouterRequest, callback: Callback): Boolean = false
}

package com.dalmeto.sdk.core.proxy

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

/**
 * Calls the service [service] gives at the time of each call; while there is none, calls do nothing.
 */
fun interface ProxyServiceHandler : InvocationHandler {
    fun service(): Any?

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? =
        NotNullHandler(service()).invoke(proxy, method, args)
}

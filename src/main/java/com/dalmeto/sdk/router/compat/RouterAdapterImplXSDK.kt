package com.dalmeto.sdk.router.compat

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.model.bean.result.BaseResult
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * An XSDK router made of the static `@XRouter(api) m(RouterRequest, Callback)` methods of its
 * subclass. It attaches itself to the subclass's static [XRouterCompat] field, so a result the
 * module sends by api answers the pending request of that api (or is pushed to the game if none).
 */
open class RouterAdapterImplXSDK : IRouter, RouterAdapter {
    private class Pending(val request: RouterRequest, val callback: Callback)

    private val routes: Map<String, Method> = javaClass.methods
        .filter { Modifier.isStatic(it.modifiers) && it.isAnnotationPresent(XRouter::class.java) }
        .associateBy { it.getAnnotation(XRouter::class.java)!!.value }

    /**
     * One pending request per api; a later request of the same api replaces it.
     */
    private val pending = ConcurrentHashMap<String, Pending>()

    init {
        javaClass.fields
            .filter { Modifier.isStatic(it.modifiers) && XRouterCompat::class.java.isAssignableFrom(it.type) }
            .forEach { (it.get(null) as XRouterCompat?)?.attach(this) }
    }

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        val method = routes[request.api] ?: return false
        val entry = Pending(request, callback)
        pending[request.api] = entry
        try {
            method.invoke(null, request, callback)
        } catch (e: InvocationTargetException) {
            pending.remove(request.api, entry)
            throw e.targetException
        }
        return true
    }

    override fun routerCallback(router: String, result: BaseResult) {
        routerCallback(router, JSON.toJSONString(result))
    }

    override fun routerCallback(router: String, content: String) {
        val info = pending.remove(router)
        if (info != null) {
            info.callback.onResponse(RouterResponse.data(info.request, content))
        } else {
            XSdk.pushGame(RouterResponse.data(RouterRequest.api(router), content))
        }
    }
}

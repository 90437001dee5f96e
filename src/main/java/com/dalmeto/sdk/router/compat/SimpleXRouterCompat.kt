/*
 * Hands each callback to the current adapter, which attach replaces.
 */
package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.model.bean.result.BaseResult

/**
 * Sends to the legacy PSDK path until an adapter is attached.
 */
class SimpleXRouterCompat : XRouterCompat {
    /**
     * Volatile so an attach on one thread is seen by callbacks on another. Starts as the PSDK
     * adapter.
     */
    @Volatile
    private var adapter: RouterAdapter = RouterAdapterImplPSDK()

    override fun attach(adapter: RouterAdapter) {
        this.adapter = adapter
    }

    override fun callback(router: String, result: BaseResult) {
        adapter.routerCallback(router, result)
    }

    override fun callback(router: String, content: String) {
        adapter.routerCallback(router, content)
    }
}

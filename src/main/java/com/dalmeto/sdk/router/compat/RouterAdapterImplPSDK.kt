/*
 * Forwards each route result, object or string, unchanged to DALREMEX.getInstance().sendCB2Unity.
 * SimpleXRouterCompat uses this adapter until another is attached.
 */
package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.result.BaseResult

/**
 * Answers through the legacy SDK (DALREMEX.sendCB2Unity).
 */
class RouterAdapterImplPSDK : RouterAdapter {
    override fun routerCallback(router: String, result: BaseResult) {
        DALREMEX.getInstance().sendCB2Unity(router, result)
    }

    override fun routerCallback(router: String, content: String) {
        DALREMEX.getInstance().sendCB2Unity(router, content)
    }
}

package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.model.bean.result.BaseResult

/**
 * Delivers the result of a route sent through an [XRouterCompat].
 */
interface RouterAdapter {
    fun routerCallback(router: String, result: BaseResult)

    fun routerCallback(router: String, content: String)
}

package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.model.bean.result.BaseResult

/**
 * Lets a module answer its routes the same way whether the request came by the legacy PSDK router
 * or by an XSDK router: results go to the attached [RouterAdapter].
 */
interface XRouterCompat {
    fun attach(adapter: RouterAdapter)

    fun callback(router: String, result: BaseResult)

    fun callback(router: String, content: String)

    companion object {
        @JvmStatic
        fun newInstance(): XRouterCompat = SimpleXRouterCompat()
    }
}

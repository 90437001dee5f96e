/*
 * Router hook that watches finished requests for the UI-config API, turns that request's JSON into
 * a UiConfigEntity and installs it as BaseUiConfig.DefaultConfigEntry.
 */
package com.dalmeto.bfflogin.uiconfig

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse

object UiConfigListener : IRouter {

    override fun preAccept(request: RouterRequest) {
        super.preAccept(request)
    }

    override fun postAccept(response: RouterResponse) {
        // UI配置更新
        if ("papersdk://api/account/login/ui/config" == response.request().api) {
            try {
                // Parses the request's JSON payload, not a response body.
                val entry: UiConfigEntity = UiConfigEntity.fromJson(response.request().json)
                BaseUiConfig.DefaultConfigEntry = entry
            } catch (e: Exception) {
                // Parse errors are only logged, so the previous DefaultConfigEntry stays in place.
                Protocols.debug(tr = e)
            }
        }
    }

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        return false
    }
}

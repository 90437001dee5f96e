package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.core.service.InitService

/**
 * A router that takes part in `papersdk://api/game/init` as the init task named by its @Task: it
 * registers itself with [InitService] at the first request it sees.
 */
abstract class InitServiceRouter : SimpleRouter(), InitService.OnInitListener {
    @Volatile
    private var registered = false

    override fun preAccept(request: RouterRequest) {
        if (!registered) {
            registered = true
            getService().onInitSticky(this)
        }
    }

    companion object {
        @JvmStatic
        fun getService(): InitService = XServiceManager.getService(InitService::class.java)
    }
}

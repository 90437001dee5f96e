package com.dalmeto.sdk.module.init

import com.alibaba.fastjson.JSON
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.Apps
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

private const val API_GAME_INIT = "papersdk://api/game/init"

/**
 * Asset dir of the init configuration: JSON objects, merged in file name order; keys are task names.
 */
internal const val INIT_CONFIG = "com/dalmeto/init"

/**
 * The answer of the init that succeeded; null until then.
 */
@Volatile
internal var successResponse: RouterResponse? = null

/**
 * Takes `papersdk://api/game/init`: runs the init tasks in dependency order, then answers ret 0 with
 * the extras the tasks put. Once init has succeeded, a new init request gets the same answer again.
 */
class GameInitRouter : IRouter {
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        if (request.api != API_GAME_INIT) {
            return false
        }
        successResponse?.let {
            callback.onResponse(it.newBuilder().request(request).build())
            return true
        }
        InitInternal.routerParams = request.params
        MainScope().launch(CoroutineExceptionHandler { _, e ->
            callback.onFailure(e)
        }) {
            runInit(callback, request)
        }
        return true
    }
}

internal fun parseInitConfiguration(request: RouterRequest): Map<String, Any> {
    val assets = Apps.getApplication().assets
    val config = LinkedHashMap<String, Any>()
    assets.list(INIT_CONFIG)?.sorted()?.forEach { name ->
        assets.open("$INIT_CONFIG/$name").reader().use { JSON.parseObject(it.readText())?.let(config::putAll) }
    }
    Ilog.d("init ${request.api} with config: $config")
    InitInternal.config = config
    return config
}

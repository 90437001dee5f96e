package com.dalmeto.sdk.module.init

/**
 * State of the game init shared by the router and the init service.
 */
internal object InitInternal {
    /**
     * Data of the init answer, filled by InitService.putExtra.
     */
    val extra: MutableMap<String, Any?> = LinkedHashMap()

    /**
     * Params of the game's init request.
     */
    @Volatile
    var routerParams: Map<String, Any> = emptyMap()

    /**
     * The configuration the tasks ran with.
     */
    @Volatile
    var config: Map<String, Any> = emptyMap()
}

package com.dalmeto.sdk.core.service

/**
 * Init of the SDK modules by `papersdk://api/game/init`.
 */
interface InitService : XService {
    /**
     * The params of the game's init request (empty before it).
     */
    val routerParams: Map<String, Any>

    /**
     * Adds a field to the data of the init answer.
     */
    fun putExtra(key: String, value: Any?)

    /**
     * Adds [listener] as the init task named by its class's @Task; if init has already succeeded it
     * runs at once.
     */
    fun onInitSticky(listener: OnInitListener)

    fun onInitSticky(listener: AsyncInit4CallbackListener)

    interface OnInitListener {
        fun onInit(config: Map<String, Any>)
    }

    /**
     * The next task starts once [onAsyncInit] returns.
     */
    interface AsyncInitListener {
        suspend fun onAsyncInit(config: Map<String, Any?>)
    }

    /**
     * The next task starts once [AsyncInitCallback.onComplete] is called.
     */
    interface AsyncInit4CallbackListener {
        fun onAsyncInit4Callback(config: Map<String, Any?>, callback: AsyncInitCallback)
    }

    interface AsyncInitCallback {
        fun onComplete()
    }
}

package com.dalmeto.sdk.core.api

interface IRouter {
    /**
     * accept request or delegate to next router,throws exception for reject request
     * [Callback.onSuccess] for return response
     * @param callback 结果回调 result callback
     * @return if not accept ,callback.onFailure() plz
     */
    @InterceptBoolRet(msg = " <- accepted", value = true)
    fun accept(request: RouterRequest, callback: Callback): Boolean

    /**
     * Both hooks default to doing nothing, so implementing them is optional.
     */
    fun preAccept(request: RouterRequest) {}

    fun postAccept(response: RouterResponse) {}
}

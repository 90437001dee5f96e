/*
 * Exposes an IGameService binder to bound clients and links them to OppoGssRouter in both
 * directions. Receivers registered through the binder go into the shared static callbackList,
 * which the router broadcasts to. Requests sent by a client through sendRequestToGame go to the
 * Callback the router stored on an API_CALLBACK request. Clients must register before any
 * broadcast can reach them, and API_CALLBACK must have been routed before client requests are
 * delivered.
 */
package com.dalmeto.sdk.gss

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteCallbackList
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.Apps

class GameStateService : Service() {

    companion object {
        /**
         * Shared with OppoGssRouter, which iterates it between beginBroadcast and finishBroadcast;
         * RemoteCallbackList also drops a receiver whose process dies.
         */
        val callbackList = RemoteCallbackList<IGameServiceReceiver>()
    }

    private val mGameService = object : IGameService.Stub() {
        override fun registerReceiver(receiver: IGameServiceReceiver?): Boolean {
            callbackList.register(receiver)
            // Reports true whatever register returned.
            return true
        }

        override fun unregisterReceiver(receiver: IGameServiceReceiver?) {
            callbackList.unregister(receiver)
        }

        override fun getApiVersion(): String? {
            return Apps.getVersionName()
        }

        // Forwards the request to the callback registered through OppoGssRouter.API_CALLBACK.
        override fun sendRequestToGame(dataType: Int, data: String?) {
            // With no stored callback, the request is dropped without any reply to the client.
            val callback = OppoGssRouter.callback ?: return
            val dataMap: Map<String, Any?> = mapOf(
                OppoGssRouter.KEY_TYPE to dataType,
                OppoGssRouter.KEY_DATA to data)
            callback.onResponse(
                RouterResponse.Builder()
                    .request(RouterRequest.api(OppoGssRouter.API_CALLBACK))
                    .ret(0)
                    .msg(OppoGssRouter.SUCCESS)
                    .data(dataMap)
                    .build())
        }

    }

    /**
     * Every bind gets the same stub instance.
     */
    override fun onBind(intent: Intent?): IBinder {
        return mGameService
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

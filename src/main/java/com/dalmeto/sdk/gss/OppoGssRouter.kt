/*
 * Routes game-state API calls between the SDK and the receivers registered with GameStateService.
 * Game-ready and game-state requests are broadcast to every receiver, and the caller is answered
 * once after the loop. System-data requests are answered once per receiver that returns a result.
 * An API_CALLBACK request stores its callback so that GameStateService can later push client
 * requests back through it.
 */
package com.dalmeto.sdk.gss

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.log.Log

class OppoGssRouter : IRouter {

    companion object {
        val TAG = com.dalmeto.sdk.log.Log.TAG + "-GSS"

        const val API_GAME_READY: String = "papersdk://api/gss/onGameReady"
        const val API_GAME_STATE: String = "papersdk://api/gss/onGameState"
        const val API_GET_SYSTEM_DATA: String = "papersdk://api/gss/getSystemData"
        const val API_CALLBACK: String = "papersdk://api/gss/callback"

        const val KEY_TYPE = "type"
        const val KEY_DATA = "data"

        const val SUCCESS = "success"

        /**
         * Holds the callback from the most recent API_CALLBACK request, and each such request
         * replaces it; GameStateService reads it.
         */
        var callback: Callback? = null
    }

    /**
     * Returns true for the four handled APIs and false for any other api value.
     */
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        when {
            API_GAME_READY == request.api -> {
                // Each beginBroadcast needs a matching finishBroadcast before the next broadcast
                // can start, so the empty case below closes it before its early return.
                val count = GameStateService.callbackList.beginBroadcast()
                if(count == 0) {
                    callback.onResponse(RouterResponse.Builder()
                        .request(request)
                        .ret(-1)
                        .msg("no bind service")
                        .build())
                    GameStateService.callbackList.finishBroadcast()
                    return true
                }
                try {
                    for (i in 0 until count) {
                        try {
                            GameStateService.callbackList.getBroadcastItem(i).onGameReady()
                        } catch (e: Exception) {
                            Log.e(TAG, "", e)
                            // A receiver that throws is skipped; delivery continues to the
                            // remaining receivers.
                            continue
                        }
                    }
                } finally {
                    GameStateService.callbackList.finishBroadcast()
                }

                callback.onResponse(RouterResponse.Builder()
                    .request(request)
                    .ret(0)
                    .msg(SUCCESS)
                    .build())

                return true
            }
            API_GAME_STATE == request.api -> {
                // The state string is read from the "data" field of the request JSON.
                val jsonObject: JSONObject = JSON.parseObject(request.json)
                val state =
                    com.dalmeto.sdk.base.utils.ParseTypeUtils.getString(jsonObject, KEY_DATA)
                val count = GameStateService.callbackList.beginBroadcast()
                try {
                    for (i in 0 until count) {
                        try {
                            GameStateService.callbackList.getBroadcastItem(i).onGameState(state)
                        } catch (e: Exception) {
                            Log.e(TAG, "", e)
                            continue
                        }
                    }
                } finally {
                    GameStateService.callbackList.finishBroadcast()
                }

                callback.onResponse(RouterResponse.Builder()
                    .request(request)
                    .ret(0)
                    .msg(SUCCESS)
                    .build())

                return true
            }
            API_GET_SYSTEM_DATA == request.api -> {
                val jsonObject: JSONObject = JSON.parseObject(request.json)
                // The data string and the int type are both taken from the request JSON and passed
                // unchanged to each receiver.
                val data = jsonObject.getString(KEY_DATA)
                val type = com.dalmeto.sdk.base.utils.ParseTypeUtils.getInt(jsonObject, KEY_TYPE)
                val count = GameStateService.callbackList.beginBroadcast()
                try {
                    for (i in 0 until count) {
                        try {
                            // A response is sent for every receiver, so two registered receivers
                            // give the caller two responses, and zero receivers give none at all.
                            val result = GameStateService.callbackList.getBroadcastItem(i).getSystemData(type, data)
                            val dataMap: Map<String, Any?> = mapOf(KEY_DATA to result)
                            callback.onResponse(RouterResponse.Builder()
                                .request(request)
                                .ret(0)
                                .msg(SUCCESS)
                                .data(dataMap)
                                .build())
                        } catch (e: Exception) {
                            Log.e(TAG, "", e)
                            // Unlike the other branches, the first failing receiver stops the
                            // loop, and the receivers after it are not queried.
                            break
                        }
                    }
                } finally {
                    GameStateService.callbackList.finishBroadcast()
                }

                return true
            }
            API_CALLBACK == request.api -> {
                // No response is sent here; the callback is kept for later replies from
                // GameStateService.sendRequestToGame.
                OppoGssRouter.callback = callback

                return true
            }
        }

        return false
    }
}

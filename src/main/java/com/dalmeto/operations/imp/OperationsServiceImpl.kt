/*
 * Serializes params with Gson, posts them as a JSON body, and turns every outcome (transport
 * failure, unreadable body or parsed answer) into one Result delivered on OkHttp's callback
 * thread.
 */
package com.dalmeto.operations.imp

import com.beltador.gamelib.utils.ResUtils
import com.dalmeto.operations.api.IOperationsService
import com.dalmeto.sdk.util.Apps
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Resource entry of the operations back end (POST v2/operations/resource_entry on the BFF address,
 * config BFF_USER_URL). The answer's ret, msg and data reach the callback; a failed call gives
 * ret -1 and no data.
 */
class OperationsServiceImpl : IOperationsService {
    private val client = OkHttpClient()

    override fun resourceEntryV2(params: Map<String, Any>, callback: IOperationsService.ResultCallback) {
        val base = ResUtils.getStringConfig(Apps.getContext(), "BFF_USER_URL").trimEnd('/')
        val body = Gson().toJson(params).toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder().url("$base/v2/operations/resource_entry").post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback.onResult(IOperationsService.Result(-1, e.message, null))
            }

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    // A null or empty body makes fromJson return null, and the
                    // NullPointerException on root.get ends in the catch with ret -1.
                    val root = Gson().fromJson(response.body?.string(), JsonObject::class.java)
                    // A missing ret becomes -1 and a missing msg or data becomes null; Gson turns
                    // data into maps, lists, strings and doubles, so {"n":1} arrives as n = 1.0.
                    IOperationsService.Result(
                        root.get("ret")?.asInt ?: -1,
                        root.get("msg")?.asString,
                        root.get("data")?.let { Gson().fromJson(it, Any::class.java) }
                    )
                } catch (e: Exception) {
                    IOperationsService.Result(-1, e.message, null)
                } finally {
                    // Runs on success and failure alike and releases the connection.
                    response.close()
                }
                callback.onResult(result)
            }
        })
    }
}

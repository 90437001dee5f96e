/*
 * Builds the vendor's face service from a backend Result. It pulls the string fields nid and token
 * out of the result's data map and passes them, with the context, to AliyunFaceService. The
 * factory registers under its VENDOR key.
 */
package com.dalmeto.sdk.risk.handler.face.aliyun

import android.content.Context
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.handler.face.FaceService
import com.dalmeto.sdk.util.gson.Gsons
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

class AliyunFactory : FaceService.Factory {
    override val vendor: String = VENDOR

    override fun create(context: Context, result: Result<Map<String, Any>>): FaceService {
        // This throws IllegalArgumentException if data is null, the path is absent or the
        // conversion yields null. The token is checked the same way afterwards, so a nid failure
        // surfaces first.
        val nid: String = result.data?.evaluatePath(*splitPath("nid").toTypedArray())
            ?.let { Gsons.convert<String>(it, AliyunNidTypeToken().type) }
            ?: throw IllegalArgumentException("data.nid == null")
        val token: String = result.data?.evaluatePath(*splitPath("token").toTypedArray())
            ?.let { Gsons.convert<String>(it, AliyunTokenTypeToken().type) }
            ?: throw IllegalArgumentException("data.token == null")
        return AliyunFaceService(context, nid, token)
    }

    companion object {
        const val VENDOR = "aliyun"
    }
}

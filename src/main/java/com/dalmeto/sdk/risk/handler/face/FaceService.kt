/*
 * Base class for a vendor-specific face verification service, holding the nid, token, vendor and
 * extra that its requests send. init and verify(code) call FaceBffServer through RiskCtrl, while
 * realInfo uses the shared realInfoImpl hook or a Retrofit client on the Bff base URL. Factory
 * builds a service for one vendor, and the companion's handle methods pass a result to
 * FaceVeryHandler.
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Activity
import android.content.Context
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.handler.FaceVeryHandler
import com.dalmeto.sdk.util.co.Coroutines
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class FaceService {
    abstract val extra: String

    abstract val context:Context

    abstract val nid :String

    abstract val token :String

    abstract val vendor :String


    abstract fun hasEnv(): Boolean

    /** 本人认证-初始化
     *
     * @param scene 实名认证场景，默认 real_info
     */
    open suspend fun init(scene: String = "real_info"): Result<InitResponse> {
        return RiskCtrl.create(FaceBffServer::class.java).init(nid, token, vendor, scene, extra)
    }

    open suspend fun realInfo(): Result<Map<String, Any>> {
        // realInfoImpl lives in the companion, so once set it replaces the default lookup for
        // every instance; setting it back to null restores defaultRealInfoImpl.
        return (realInfoImpl ?: ::defaultRealInfoImpl)(nid, token)
    }

    suspend fun defaultRealInfoImpl(nid: String, token: String): Result<Map<String, Any>> {
        // requireNotNull throws IllegalArgumentException with this message when no base URL was
        // configured on the Bff client builder.
        val baseUrl = requireNotNull(Bff.client.builder.baseUrl) { "BffClient.Builder#setBaseUrl(String) no invocation" }
        return Bff.retrofit(baseUrl).create(FaceBffServer::class.java).realInfo(nid, token)
    }

    /** 认证接口 */
    open suspend fun verify(code: String): Result<Map<String, Any>> {
        return RiskCtrl.create(FaceBffServer::class.java).verify(nid, token, code)
    }

    abstract suspend fun verify(): Result<Map<String, Any>>

    interface Factory {
        /** 用于区分实名认证的不同服务商 */
        val vendor: String

        // Java callers must handle ClassNotFoundException from create.
        @Throws(ClassNotFoundException::class)
        fun create(context: Context, result: Result<Map<String, Any>>): FaceService
    }

    companion object {
        @JvmStatic
        var realInfoImpl: (suspend ( String, String) -> Result<Map<String, Any>>)? = null

        /** 交给 FaceVeryHandler 处理认证流程
         *
         * @param result 认证信息数据
         * @param factory 服务商适配工厂，可为空
         */
         suspend fun handle(context: Context, result: Result<Map<String, Any>>, factory: Factory? = null): Result<Map<String, Any>> {
            return FaceVeryHandler.handle(context, result, factory)
        }

        @JvmStatic
        fun handle(context: Activity, nid: String, token: String, vendor: String, onComplete: (Result<Map<String, Any>>) -> Unit) {
            // A result with code 0 whose data holds nid, token and vendor, the input
            // FaceVeryHandler.handle expects.
            val result = Result.result<Map<String, Any>>(0, data = mapOf("nid" to nid, "token" to token, "vendor" to vendor))
            // The coroutine runs on Dispatchers.IO, so onComplete is invoked off the main thread
            // and UI work in it must switch threads.
            Coroutines.getWindowScope(context).launch(Dispatchers.IO) {
                onComplete(handle(context, result))
            }
        }
    }
}

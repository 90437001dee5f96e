/*
 * Declares one form-encoded POST to /v1/risk/comet/send as a Retrofit service, plus a wrapper that
 * runs it inside riskScope and hands back the Result.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.util.riskScope

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

object RiskCtrlTest {

    @DoidNoReport
    interface RcServer {

        @FormUrlEncoded
        @POST("/v1/risk/comet/send")
        suspend fun sendComet(
            @Field("code") code: String,
            @Field("nid") nid: String,
            @Field("account") account: String? = null
        ): Result<*>
    }

    @JvmStatic
    @JvmOverloads
    fun sendComet(code: String, nid: String, account: String? = null, callback: ((Result<*>) -> Unit)? = null) {
        riskScope {
            val result = RiskCtrl.create(RcServer::class.java).sendComet(code, nid, account)
            callback?.invoke(result)
        }
    }
}

/*
 * Declares two Retrofit form POSTs for phone checks. sendCode posts a nonce and phone with a
 * default scene and mock flag, and check posts the nonce with the entered code; both return a
 * generic map result.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@DoidNoReport
internal interface MessageServer {

    @POST("/v1/risk/phone/check")
    @FormUrlEncoded
    suspend fun sendCode(
        @Field("nonce") nonce: String,
        @Field("phone") phone: String,
        @Field("scene") scene: String = "risk_phone_check",
        @Field("mock") mock: Int = 0): Result<Map<String, Any?>>

    @POST("/v1/risk/code/check")
    @FormUrlEncoded
    suspend fun check(@Field("nonce") nonce: String, @Field("code") code: String): Result<Map<String, Any?>>
}

package com.dalmeto.sdk.scanlogin.internal

import com.dalmeto.sdk.bff.Result
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * BFF scan login: [scan] tells the server the code shown on another screen was scanned by this
 * account (answers what asks to log in), [auth] confirms that login, [cancel] refuses it.
 */
interface QrCodeService {
    @POST("/v1/qrcode/scan")
    @FormUrlEncoded
    suspend fun scan(
        @Field("code") code: String,
        @Field("decode_format") decodeFormat: String,
        @Field("nid") nid: String?,
        @Field("token") token: String?,
        @Field("account_type") accountType: Int,
    ): Result<Map<String, Any>>

    @POST("/v1/qrcode/auth")
    @FormUrlEncoded
    suspend fun auth(
        @Field("code") code: String,
        @Field("nid") nid: String?,
        @Field("token") token: String?,
        @Field("account_type") accountType: Int,
    ): Result<Map<String, Any>>

    @POST("/v1/qrcode/cancel")
    @FormUrlEncoded
    suspend fun cancel(@Field("code") code: String): Result<Map<String, Any>>
}

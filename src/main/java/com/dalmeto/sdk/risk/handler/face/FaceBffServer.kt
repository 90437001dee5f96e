/*
 * Declares the face-verification server calls for Retrofit; each is a suspend function returning
 * the SDK's Result wrapper, and the form posts send the user's nid and token.
 */
package com.dalmeto.sdk.risk.handler.face

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.ClearText
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FaceBffServer {

    @DoidNoReport
    @FormUrlEncoded
    @POST("v1/risk/face/code")
    suspend fun init(
        /** 用户ID */
        @Field("nid")
        nid: String,
        /** 用户token */
        @Field("token")
        token: String,
        /** 渠道key */
        @Field("vendor")
        vendor: String,
        /** 认证场景 */
        @Field("scene")
        scene: String = "real_info",
        @Field("extra")
        extra: String? = null,
    ): Result<InitResponse>

    /**
     * A leading slash makes Retrofit resolve this path from the host root, not from the base URL's
     * path as the relative v1/ routes do.
     */
    @ClearText
    @POST("/v1/risk/biz/init")
    suspend fun init(): Result<Map<String, Any>>

    @DoidNoReport
    @FormUrlEncoded
    @POST("v1/risk/face/result")
    suspend fun verify(
        /** 用户ID */
        @Field("nid")
        nid: String,
        /** 用户token */
        @Field("token")
        token: String,
        /**
         * 渠道号码
         */
        @Field("code")
        code: String
    ): Result<Map<String, Any>>

    /**
     * Also host-rooted; platform goes out as "2" unless the caller passes another value.
     */
    @FormUrlEncoded
    @POST("/v1/user/real/get")
    suspend fun realInfo(
        /** 用户ID */
        @Field("nid")
        nid: String,
        /** 用户token */
        @Field("token")
        token: String,
        /**
         * 用户身份
         */
        @Field("platform")
        platform: String = "2"
    ): Result<Map<String, Any>>


}

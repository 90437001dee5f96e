/*
 * Retrofit calls for the graphical captcha: init fetches a Captcha, then check posts the solved
 * captcha's fields as a form.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 图形验证码 (geetest v4)
 */
@DoidNoReport
internal interface FigureServer {

    @POST("/v1/risk/captcha/init")
    suspend fun init(): Result<Captcha>

    /**
     * Returns the raw ResponseBody rather than a Result, so the caller parses the answer itself.
     */
    @POST("/v1/risk/captcha/check")
    @FormUrlEncoded
    suspend fun check(
        @Field("captcha_id") captcha_id: String,
        @Field("lot_number") lot_number: String,
        @Field("pass_token") pass_token: String,
        @Field("gen_time") gen_time: String,
        @Field("captcha_output") captcha_output: String,
        @Field("nonce") nonce: String): ResponseBody
}

/*
 * Declares Retrofit calls that fetch risk init parameters as a Captcha and request a DOID. The
 * getDoid extension builds the DOID request: device identifiers go JSON-encoded into the device
 * field, and the box id and local DOID go into extra.
 */
package com.dalmeto.sdk.risk

import com.google.gson.Gson
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.risk.internal.puidFactory
import com.dalmeto.sdk.risk.util.effectiveId
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

@DoidNoReport
internal interface RcServer {
    /** 风控初始化参数 */
    @POST("/v1/risk/init")
    suspend fun init(): Result<Captcha>
}

@DoidNoReport
internal interface DoidServer {
    @POST("/v1/risk/doid")
    @FormUrlEncoded
    suspend fun getDoid(@Field("device") device: String, @Field("extra") extra: String): Result<Map<String, @JvmSuppressWildcards String>>
}

@DoidNoReport
internal suspend fun DoidServer.getDoid(deviceId: String, boxId: String? = null, localDoid: String? = null): Result<Map<String, @JvmSuppressWildcards String>> {
    val gson = Gson()
    // run makes RiskCtrl the receiver, which gives access to its identifier factories.
    // this@getDoid makes the call resolve to the interface method rather than recursing into this
    // extension.
    return RiskCtrl.run {
        this@getDoid.getDoid(
            gson.toJson(mapOf(
                "os" to "android",
                "device_id" to deviceId,
                "paper_device_id" to puidFactory.create(),
                "android_id" to androidIdFactory.effectiveId(),
                "oaid" to oaidFactory.effectiveId(),
                "gaid" to gaidFactory.effectiveId(),
                "afid" to afidFactory.effectiveId(),
                "firebaseid" to firebaseIdFactory.effectiveId(),
            )),
            gson.toJson(mapOf(
                "shumei" to boxId,
                "sdk_DOID" to localDoid,
            )))
    }
}

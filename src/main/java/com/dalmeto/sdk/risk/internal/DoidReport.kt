/*
 * Sends device-ID (DOID) telemetry through AdEventReporter. reportRequest turns one DOID request's
 * identifiers and Result into a request event plus, depending on the outcome, a success, timeout
 * or failure event. reportException and reportLocalDoid each emit a single event. Every event name
 * is a lazily resolved string, and both private report overloads map that string back to the
 * matching AdEvent before handing it and its payload to the reporter, catching and logging any
 * error thrown there.
 */
package com.dalmeto.sdk.risk.internal

import android.annotation.SuppressLint
import com.google.gson.Gson
import com.dalmeto.ad.analytics.common.track.AdEvent
import com.dalmeto.ad.analytics.common.track.AdEventReporter
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.util.effectiveId
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.util.Ktx

internal object DoidReport {

    /**
     * Evaluated once on first use; while it is true, event names come from AdEvent and every
     * report path proceeds.
     */
    private val hasEnv: Boolean by lazy {
        true
    }

    /**
     * Each name must equal some AdEvent's eventName for report to find that entry; otherwise the
     * reporter is given a null event.
     */
    val DOID_REQUEST: String by lazy {
        if (hasEnv) AdEvent.DOID_REQUEST.eventName else "doid_request"
    }

    val DOID_SUCCESS: String by lazy {
        if (hasEnv) AdEvent.DOID_SUCCESS.eventName else "doid_success"
    }

    val DOID_TIMEOUT: String by lazy {
        if (hasEnv) AdEvent.DOID_TIMEOUT.eventName else "doid_timeout"
    }

    val DOID_FAILURE: String by lazy {
        if (hasEnv) AdEvent.DOID_FAILURE.eventName else "doid_fail"
    }

    val DOID_LOCAL_GENERATE: String by lazy {
        if (hasEnv) AdEvent.DOID_LOCAL_GENERATE.eventName else "doid_local_generate"
    }

    /**
     * Works on any value: it reports DOID_LOCAL_GENERATE with an empty payload and, through apply,
     * returns the receiver unchanged, so it can be appended to an expression that yields a locally
     * generated DOID.
     */
    fun <T> T.reportLocalDoid(): T = apply { report(DOID_LOCAL_GENERATE, mapOf()) }

    /**
     * Always reports DOID_REQUEST first, then at most one outcome: success if result.success,
     * timeout if code is -12, otherwise failure if result.error; a result matching none of these
     * produces only the request event.
     */
    fun reportRequest(
        deviceId: String,
        boxId: String? = null,
        localDoid: String? = null,
        result: Result<Map<String, String>>
    ) {
        RcLog.d("hasEnv=$hasEnv")
        if (!hasEnv) return

        // Each identifier is read from its RiskCtrl factory through effectiveId, and the map is
        // serialized to a JSON string that becomes the "information" field.
        val information: String = Gson().toJson(
            with(RiskCtrl) {
                mapOf(
                    "os" to "android",
                    "device_id" to deviceId,
                    "paper_device_id" to puidFactory.create(),
                    "android_id" to effectiveId(androidIdFactory),
                    "oaid" to effectiveId(oaidFactory),
                    "gaid" to effectiveId(gaidFactory),
                    "afid" to effectiveId(afidFactory),
                    "firebaseid" to effectiveId(firebaseIdFactory)
                )
            }
        )
        // Third-party IDs go into a separate JSON string; boxId and localDoid may be null here.
        val thirdDeviceId = Gson().toJson(
            mapOf(
                "shumei" to boxId,
                "sdk_DOID" to localDoid
            )
        )
        val content = getJson(mapOf("information" to information, "third_device_id" to thirdDeviceId))
        report(DOID_REQUEST, content)
        if (result.success) {
            report(DOID_SUCCESS, getJson(result))
        } else {
            // -12 is the timeout result code
            if (result.code == -12) {
                // Reports the HTTP client's connect timeout as the request time; when Ktx.tryGet
                // yields null the value falls back to 15 * 1000 = 15000 ms.
                val connectTimeoutMillis = Ktx.tryGet { Bff.client.httpClient().connectTimeoutMillis }
                report(
                    DOID_TIMEOUT,
                    mapOf(
                        "is_timeout" to 1,
                        "request_content" to content,
                        "request_time" to (connectTimeoutMillis ?: 15 * 1000)
                    )
                )
            } else if (result.error) {
                report(
                    DOID_FAILURE,
                    mapOf(
                        "is_fail" to 1,
                        "fail_reason" to getJson(result)
                    )
                )
            }
        }
    }

    /**
     * A null argument does nothing; otherwise the throwable's toString becomes the fail_reason of
     * a DOID_FAILURE event.
     */
    fun reportException(exception: Throwable? = null) {
        if (exception == null) return

        report(
            DOID_FAILURE,
            mapOf(
                "is_fail" to 1,
                "fail_reason" to exception.toString()
            )
        )
    }

    @SuppressLint("BinaryOperationInTimber")
    private fun report(event: String, data: Map<String, Any>) {
        RcLog.d("hasEnv=$hasEnv, $event, $data")
        kotlin.runCatching {
            if (!hasEnv) return
            val instance = AdEvent.values().firstOrNull { it.eventName == event }
            AdEventReporter.report(instance, data)
        }.onFailure { RcLog.w(e = it) }
    }

    @SuppressLint("BinaryOperationInTimber")
    private fun report(event: String, data: String) {
        RcLog.d("hasEnv=$hasEnv, $event, $data")
        kotlin.runCatching {
            if (!hasEnv) return
            val instance = AdEvent.values().firstOrNull { it.eventName == event }
            AdEventReporter.report(instance, data)
        }.onFailure { RcLog.w(e = it) }
    }
}

/*
 * Turns transport failures, non-ok responses and bodies that do not parse as a JSON map into a
 * synthetic HTTP 200 response. That response's body is a Result.error with code -12. Responses
 * that pass both checks are returned. Every failure path goes through networkError, so downstream
 * code reads errors from the body rather than from the status code.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.bff.R
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ok
import com.dalmeto.sdk.util.persis.isAndroid
import com.dalmeto.sdk.util.readUtf8
import com.dalmeto.sdk.util.Strings
import com.dalmeto.sdk.util.gson.Gsons
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

/**
 * 1. 处理错误返回
 * 2. 处理转换异常
 */
internal class ExceptionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            val response = chain.proceed(request)
            // The failing response is closed before it is replaced, so its connection is released.
            if (!response.ok()) {
                response.close()
                return networkError(request, RuntimeException(response.toString()))
            }

            val content = response.body?.readUtf8()
            try {
                // Parsing only checks that the body is a JSON object, and the parsed map is
                // discarded. Content that cannot be read as a map throws and goes to networkError.
                Gsons.getNewBuilder().create().fromJson(content, Map::class.java)
                response
            } catch (ex: Throwable) {
                return networkError(request, ex)
            }
        } catch (ex: Throwable) {
            // Covers I/O errors from proceed, such as timeouts, and anything thrown above; the
            // error is logged before conversion.
            BffLog.e(th = ex)
            networkError(request, ex)
        }
    }

    private fun errorResult(ex: Throwable): Result<Any> {
        val msg = if (isAndroid()) {
            when {
                // Timeout text is matched on the lowercased message. For example, "Connect
                // TIMEOUT" becomes "connect timeout" and matches; a null message matches nothing.
                ex is SocketTimeoutException -> l10n(R.string.pppc_bff_network_timeout)
                "time\\s*out".toRegex().find(ex.message?.let { Strings.lowercase(it) } ?: "") != null -> l10n(R.string.pppc_bff_network_timeout)
                else -> l10n(R.string.pppc_bff_network_error)
            }
        } else {
            // Off Android, the message is the cause's text instead of a localized string.
            ex.cause.toString()
        }
        return Result.error(-12, msg)
    }

    private fun networkError(request: Request, ex: Throwable): Response {
        // Code 200 with an empty message, so the Result JSON is the only error signal.
        return Response.Builder().request(request)
            .body(Gsons.getJson(errorResult(ex)).toResponseBody("text/json".toMediaType()))
            .protocol(Protocol.HTTP_1_1)
            .message("")
            .code(HttpURLConnection.HTTP_OK)
            .build()
    }

    private fun l10n(id: Int): String {
        // Resolved through the localized application context.
        return Apps.getContext().localize().getString(id)
    }
}

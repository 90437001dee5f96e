/*
 * Runs risk-control handling on each HTTP response: the body is parsed as a Result of a
 * string-keyed map and passed to RcHandleUtil.handleResponse on riskContext, blocking the calling
 * thread until it finishes. If parsing fails or the handler returns null, the original response is
 * returned. A result with success false replaces the body with its JSON. Any other result sends
 * the request again and returns that second response.
 */
package com.dalmeto.sdk.risk.interceptor

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.RcHandleUtil
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.risk.util.json
import com.dalmeto.sdk.risk.util.riskContext
import com.dalmeto.sdk.util.readUtf8
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 风控 拦截器
 * 解析Response data判断是否需要对接风控处理流程
 *
 */
class RiskCtrlInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)

        val responseBody = response.body ?: return response
        val responseText = responseBody.readUtf8()
        // 解析失败时记录日志并放行原响应
        val bffResult = try {
            gson.fromJson<Result<Map<String, Any>>>(
                responseText,
                object : TypeToken<Result<Map<String, Any>>>() {}.type
            )
        } catch (e: Exception) {
            RcLog.w(tr = e)
            null
        } ?: return response

        val result = runBlocking(riskContext) { RcHandleUtil.handleResponse(bffResult, response) } ?: return response
        if (!result.success) {
            RcLog.d("$result")
            // The replacement body keeps the original content type.
            return response.newBuilder().body(result.json.toResponseBody(responseBody.contentType())).build()
        }

        // The rebuilt request is unchanged, so the retry repeats the same call.
        request = request.newBuilder().build()
        response = chain.proceed(request)

        return response
    }
}

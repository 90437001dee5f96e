/*
 * OkHttp interceptor that lets each request proceed and parses the response body as JSON. When the
 * top-level "code" is 1012 or 1013, it pushes a "login/invalid" router response to the game
 * through XSdk. The response is returned in every case.
 */
package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.readUtf8
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject
import org.json.JSONTokener

class LoginStateInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // read json body
        val body = response.body ?: return response
        val str = body.readUtf8()
        try {
            // nextValue accepts any JSON value; an array or a primitive returns the response
            // unchanged.
            val json = JSONTokener(str).nextValue()
            if (json !is JSONObject) return response

            // The value is compared with Int, so a string "1012" does not match.
            val code = json.opt("code")
            // 登录态失效
            if (code == 1012 || code == 1013) {
                XSdk.pushGame(
                    RouterResponse.Builder()
                        .ret(0)
                        .request(
                            RouterRequest.Builder()
                                .api("papersdk://api/account/login/invalid")
                                .json("{}")
                                .params(emptyMap())
                                .build()
                        )
                        .msg("login status is expired")
                        .build()
                )
            }
        } catch (e: Exception) {
            // Parse errors are printed and swallowed, so a non-JSON body never fails the call.
            e.printStackTrace()
        }

        return response
    }
}

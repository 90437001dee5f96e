/*
 * Adds every header configured on the client builder, computing each value at request time. It
 * then hands the built request to EncryptRequest.newRequest and proceeds with whatever request
 * that returns.
 */
package com.dalmeto.sdk.bff.interceptors

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.internal.EncryptRequest
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.security.NoSuchAlgorithmException

internal class BffRequestInterceptor(
    val client: BffClient = Bff.client
) : Interceptor {

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request().newBuilder()

        // addHeader keeps existing values of the same name.
        client.builder.headers.forEach { (k, v) ->
            request = request.addHeader(k, v.create().toString())
        }

        return chain.proceed(EncryptRequest.newRequest(request.build(), client))
    }
}

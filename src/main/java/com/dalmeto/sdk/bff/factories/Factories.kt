package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.EncryptPolicy
import com.dalmeto.sdk.bff.HttpClientFactory
import com.dalmeto.sdk.bff.internal.enableHttps
import com.dalmeto.sdk.bff.interceptors.BffCommonInterceptor
import com.dalmeto.sdk.bff.interceptors.BffRequestInterceptor
import com.dalmeto.sdk.bff.interceptors.ExceptionInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Network errors become an error Result (ExceptionInterceptor, outermost), then the annotation
 * parameters are added and last the request is signed and encrypted.
 */
internal class DefaultHttpClientFactory : HttpClientFactory {
    override fun create(client: BffClient): OkHttpClient = OkHttpClient.Builder()
        .enableHttps()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(ExceptionInterceptor())
        .addInterceptor(BffCommonInterceptor(client))
        .addInterceptor(BffRequestInterceptor(client))
        .build()
}

/** Hands creation to [delegate]; subclasses change what it builds. */
open class HttpClientFactoryWrapper(private val delegate: HttpClientFactory) : HttpClientFactory {
    override fun create(client: BffClient): OkHttpClient = delegate.create(client)
}

/** Asks [delegate]; subclasses change the answer. */
open class EncryptPolicyWrapper(private val delegate: EncryptPolicy) : EncryptPolicy {
    override fun encrypt(request: Request): Boolean = delegate.encrypt(request)
}

package com.dalmeto.sdk.bff

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit

/** Builds the OkHttpClient of a [BffClient]. */
fun interface HttpClientFactory {
    fun create(client: BffClient): OkHttpClient
}

/** Builds the Retrofit of a [BffClient] for one base url. */
fun interface RetrofitFactory {
    fun create(url: String, client: BffClient): Retrofit
}

/** Tells whether a request's data part is sent encrypted. */
fun interface EncryptPolicy {
    fun encrypt(request: Request): Boolean
}

/** Told of each response sent with a DOID (unless the api says [com.dalmeto.sdk.bff.annotations.DoidNoReport]). */
fun interface DoidUsage {
    fun use(doid: String?, response: Response)
}

/*
 * Builds a Retrofit instance for a base URL using the BffClient's HTTP client, Gson conversion
 * through the shared GsonUtil instance, and BffResponseAdapterFactory for call adaptation. The
 * class is open so it can be subclassed.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.RetrofitFactory
import com.dalmeto.sdk.bff.internal.GsonUtil
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal open class DefaultRetrofitFactory : RetrofitFactory {

    override fun create(url: String, client: BffClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client.httpClient())
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.gson))
            .addCallAdapterFactory(BffResponseAdapterFactory.create())
            .build()
    }
}

/*
 * Declares a Retrofit-style suspend GET call that asks the server for the latest app release for a
 * package and installed version code.
 */
package com.taptap.sdk.update.network

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.retrofit2.http.GET
import com.taptap.sdk.retrofit2.http.Query
import com.taptap.sdk.update.bean.ForceUpdateResult

@Module(name = "TapUpdate", version = "4.8.1")
interface UpdateApiService {
    @GET("/app/v1/get-latest")
    suspend fun checkForceUpdate(@Query("identifier") gamePackageName: String, @Query("app_version_code") gameVersion: Int):ForceUpdateResult
}

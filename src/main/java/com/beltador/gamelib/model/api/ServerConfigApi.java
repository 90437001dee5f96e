/*
 * Retrofit declaration of the SDK client config endpoint, which returns the response either parsed
 * into ConfigResult or as the raw string.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.annotation.RiskCheckConfig;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.bean.ConfigResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;

public interface ServerConfigApi {
    @RiskCheckConfig
    @GET("/v1/conf/sdkclient")
    Flowable<ConfigResult> getConfig();

    @Since("1.9.5")
    @RiskCheckConfig
    @GET("/v1/conf/sdkclient")
    Flowable<String> getOriginConfig();
}

/*
 * Declares the Retrofit POST used for purchase reporting: the first map becomes URL query
 * parameters, the second the request body, and the reply arrives as a Flowable.
 */
package com.dalmeto.ad.analytics.applog.service;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface BytedanceServerApi {

    @POST("/ads/v1/bytedance/callback")
    Flowable<BytedanceCallbackResult> getCallback(@QueryMap Map<String, String> parameters,
                                                  @Body Map<String, String> requiredParameters);
}

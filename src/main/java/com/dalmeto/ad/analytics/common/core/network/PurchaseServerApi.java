/*
 * Retrofit endpoint for purchase callbacks: one map becomes query parameters and the other the
 * POST body; the reply arrives as a Flowable.
 */
package com.dalmeto.ad.analytics.common.core.network;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PurchaseServerApi {
    @POST("/ads/v1/bytedance/callback")
    Flowable<PurchaseCallbackResult> getCallback(
            @QueryMap Map<String, Object> query,
            @Body Map<String, Object> body
    );
}

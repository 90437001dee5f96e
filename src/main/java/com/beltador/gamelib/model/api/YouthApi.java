/*
 * Retrofit calls for the anti-addiction check after a login. Both overloads hit the same path and
 * differ only by the extra region query value. Retrofit leaves a null query value out of the URL.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.result.YouthResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The youth (anti-addiction) check after a login.
 */
public interface YouthApi {

    /**
     * Older form: sends nid, token, channel and deviceid, without region.
     */
    @GET("/v1/youth/checklogin")
    Flowable<YouthResult> checkLogin(@Query("nid") String nid,
                                     @Query("token") String token,
                                     @Query("channel") String channel,
                                     @Query("deviceid") String deviceId);

    /**
     * From 1.7.3: the assembled region goes as channel, plus the region.
     */
    @GET("/v1/youth/checklogin")
    Flowable<YouthResult> checkLogin(@Query("nid") String nid,
                                     @Query("token") String token,
                                     @Query("channel") String channel,
                                     @Query("deviceid") String deviceId,
                                     @Query("region") String region);
}

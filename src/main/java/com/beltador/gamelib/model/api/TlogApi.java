package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.BaseSvrResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * TLog sending, to the full url given (DALREMEX.getTlogUrl() or the test server's). The log goes
 * under the key "tlog", as in the other senders to /v1/log/sendtlog.
 */
public interface TlogApi {

    @GET
    Flowable<BaseSvrResult> sendTlog(@Url String url, @Query("tlog") String log);

    @FormUrlEncoded
    @POST
    Flowable<BaseSvrResult> post(@HeaderMap Map<String, String> headers,
                                 @Url String url,
                                 @Field("tlog") String log);

    @GET
    Flowable<BaseSvrResult> sendTestTlog(@Url String url,
                                         @Query("tlog") String log,
                                         @Query("userId") String token);

    @FormUrlEncoded
    @POST
    Flowable<BaseSvrResult> postTest(@FieldMap Map<String, String> subChannel,
                                     @Url String url,
                                     @Field("tlog") String log);
}

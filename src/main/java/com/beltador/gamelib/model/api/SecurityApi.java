package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.SafeAccountResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The security centre: the safe phone or email of an account (account, country, type) and what it
 * proves (safeaccount, safecode, safetype).
 */
public interface SecurityApi {

    @GET("/v1/security/bind")
    Flowable<BaseSvrResult> bind(@QueryMap Map<String, String> params);

    @GET("/v1/security/resetpass")
    Flowable<BaseSvrResult> resetPass(@QueryMap Map<String, String> params);

    @GET("/v1/security/get")
    Flowable<SafeAccountResult> get(@QueryMap Map<String, String> params);

    @GET("/v1/security/code/send")
    Flowable<BaseSvrResult> sendCode(@QueryMap Map<String, String> params);

    @GET("/v1/security/code/verify")
    Flowable<BaseSvrResult> verifyCode(@QueryMap Map<String, String> params);
}

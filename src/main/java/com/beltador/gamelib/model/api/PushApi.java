package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.BaseSvrResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PushApi {

    /**
     * Binds the push device token to the account (nid, token, channel, deviceid, os).
     */
    @GET("/v1/push/binddevice")
    Flowable<BaseSvrResult> bindDeviceId(@QueryMap Map<String, String> params);
}

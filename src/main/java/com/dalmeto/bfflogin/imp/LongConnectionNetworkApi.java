package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Receipt (recepit + channels) with which the long connection subscribes the user's message channels.
 */
public interface LongConnectionNetworkApi {

    @FormUrlEncoded
    @POST("/v1/user/longconn/acquire")
    Call<BaseResult<Object>> acquire(
            @Field("nid") String nid,
            @Field("token") String token);
}

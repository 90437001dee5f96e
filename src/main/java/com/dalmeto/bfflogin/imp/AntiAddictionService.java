/*
 * Implements real-name lookup and submission. Each call builds a Retrofit form POST through
 * NetworkModule and enqueues it. The parsed reply or the failure goes to the caller's ICallback
 * through CallbackProcessor. A fresh service proxy is created per call, so the passport domain and
 * client current at call time are used.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.IAntiAddictionService;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 防沉迷服务的实现
 */
public class AntiAddictionService implements IAntiAddictionService {

    interface AntiAddictionNetworkApi {
        @FormUrlEncoded
        @POST("/v1/user/real/get")
        Call<BaseResult<YouthMsgResult>> getRealNameInfo(
                @Field("nid") String nid,
                @Field("token") String token,
                @Field("platform") String platform);

        @FormUrlEncoded
        @POST("/v1/user/real/add")
        Call<BaseResult<YouthMsgResult>> addRealNameInfo(
                @Field("nid") String nid,
                @Field("token") String token,
                @Field("id_card") String id,
                @Field("name") String name,
                @Field("platform") String platform);
    }

    @Override
    public void getRealNameInfo(String nid, String token, String platform, ICallback<BaseResult<YouthMsgResult>> callback) {
        enqueue(NetworkModule.create(AntiAddictionNetworkApi.class).getRealNameInfo(nid, token, platform), callback);
    }

    @Override
    public void addRealNameInfo(String nid, String token, String id, String name, String platform, ICallback<BaseResult<YouthMsgResult>> callback) {
        enqueue(NetworkModule.create(AntiAddictionNetworkApi.class).addRealNameInfo(nid, token, id, name, platform), callback);
    }

    /**
     * Shared by both public methods. A non-2xx HTTP reply still arrives in onResponse, with a null
     * body, and that null is passed on as is.
     */
    private static void enqueue(Call<BaseResult<YouthMsgResult>> call, ICallback<BaseResult<YouthMsgResult>> callback) {
        call.enqueue(new Callback<BaseResult<YouthMsgResult>>() {
            @Override
            public void onResponse(Call<BaseResult<YouthMsgResult>> call, Response<BaseResult<YouthMsgResult>> response) {
                CallbackProcessor.doCallback(callback, response.body());
            }

            @Override
            public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                // Network errors and reply-conversion failures arrive here instead of in
                // onResponse.
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }
}

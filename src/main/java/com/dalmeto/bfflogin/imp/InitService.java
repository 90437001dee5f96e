/*
 * Sends one asynchronous POST to the init endpoint. On a usable reply, it applies the server's
 * settings to static state: it may switch NetworkModule to its non-encrypting client, and it
 * replaces the stored channel list. Until a reply succeeds, or after a failure,
 * getOssNoMd5ChanneList returns the empty list this class starts with.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.imp.bean.InitResult;
import com.dalmeto.sdk.bff.annotations.ClearText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.POST;

public class InitService {

    /**
     * Starts empty, and a successful init replaces it wholesale.
     */
    private static List<String> sOssNoMd5ChannelList = new ArrayList<>();

    interface InitNetworkApi {
        @ClearText
        @POST("/v1/user/common/init")
        Call<BaseResult<InitResult>> init();
    }

    public static void start() {
        InitNetworkApi api = NetworkModule.createWithoutDoid(InitNetworkApi.class);
        Call<BaseResult<InitResult>> call = api.init();
        call.enqueue(new Callback<BaseResult<InitResult>>() {
            @Override
            public void onResponse(Call<BaseResult<InitResult>> call, Response<BaseResult<InitResult>> response) {
                BaseResult<InitResult> resp = response.body();
                // A missing body, any non-zero code or absent data leaves the client and the list
                // unchanged.
                if (resp == null || resp.getCode() != 0 || resp.getData() == null) {
                    return;
                }
                InitResult data = resp.getData();
                // switch to the non-encrypting client when the server sets ccr
                if (data.isCcr()) {
                    NetworkModule.setBffClient4NotEncryption();
                }
                // This swaps the reference rather than merging lists, so callers that already hold
                // the old list keep the old contents.
                sOssNoMd5ChannelList = data.getOssNoMd5Channels();
            }

            @Override
            public void onFailure(Call<BaseResult<InitResult>> call, Throwable t) {
                // A failure is only logged, with no retry.
                t.printStackTrace();
            }
        });
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public static List<String> getOssNoMd5ChanneList() {
        return sOssNoMd5ChannelList;
    }
}

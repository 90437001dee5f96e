/*
 * Sends one event over HTTP. The event content is encrypted with EventEncrypt and wrapped in a
 * text/plain body. The report URL is built from the config's base URL, and the body is posted
 * through the Retrofit EventReportService with the encryption header and the event type. The call
 * is enqueued, so emit returns at once and the outcome comes later through Retrofit's callback.
 * Each path ends in exactly one callback call.
 */
package com.dalmeto.sdk.advert.core.emit.impl;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.dalmeto.sdk.advert.core.AdvertContext;
import com.dalmeto.sdk.advert.core.emit.EmitterCallback;
import com.dalmeto.sdk.advert.core.emit.IEventEmitter;
import com.dalmeto.sdk.advert.db.Event;
import com.dalmeto.sdk.advert.log.AdLog;
import com.dalmeto.sdk.advert.network.model.BaseResult;
import com.dalmeto.sdk.advert.network.secure.EventEncrypt;
import com.dalmeto.sdk.advert.network.service.EventReportService;
import com.dalmeto.sdk.advert.network.service.ReportUrls;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonEventEmitter extends IEventEmitter {

    public CommonEventEmitter(AdvertContext context) {
        super(context);
    }

    @Override
    public void emit(Event event, EmitterCallback callback) {
        String encrypt = EventEncrypt.encrypt(event.content);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), encrypt);
        // The base URL is read at send time, so a config update also reaches retried attempts.
        String reportUrl = ReportUrls.getReportUrl(getAdvertContext().getConfig().getBaseUrl());
        Call<BaseResult> baseResultCall = RetrofitClient.create(EventReportService.class)
                .report(reportUrl, EventEncrypt.getRequestHeader(), event.type, body);
        baseResultCall.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // Retrofit gives a null body for non-2xx responses, so HTTP error statuses fall
                // into the -1 branch below.
                BaseResult result = response.body();
                if (result != null) {
                    if (result.isSuccess()) {
                        AdLog.d("onSuccess: " + result);
                        callback.onSuccess(result);
                    } else {
                        // The server answered but rejected the event; its own ret and msg are
                        // passed on.
                        callback.onFailure(result.getRet(), result.getMsg());
                    }
                } else {
                    callback.onFailure(-1, "response body is null");
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // A transport error or parse error is reported as -1. Throwable.getMessage() may
                // be null, so errorMsg can be null.
                callback.onFailure(-1, t.getMessage());
            }
        });
    }
}

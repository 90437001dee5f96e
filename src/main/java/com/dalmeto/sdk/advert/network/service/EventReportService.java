/*
 * Retrofit call posting one report body to a caller-given full URL, with per-call headers and a
 * type query parameter.
 */
package com.dalmeto.sdk.advert.network.service;

import com.dalmeto.sdk.advert.network.model.BaseResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface EventReportService {

    @POST
    Call<BaseResult> report(@Url String baseUrl,
                            @HeaderMap Map<String, String> headerMap,
                            @Query("type") int type,
                            @Body RequestBody body);
}

/*
 * Retrofit interface with two POST calls. getInfo sends a map as the request body to a fixed path
 * and parses the reply as a FingerprintResult. updateDeviceInfo posts one form field to a URL the
 * caller supplies, with app and format query parameters and extra headers.
 */
package com.dalmeto.sdk.device.fingerprint.network.api;

import com.dalmeto.sdk.device.fingerprint.model.BaseResult;
import com.dalmeto.sdk.device.fingerprint.model.FingerprintResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FingerprintApi {

    /**
     * Constant values intended for the format and app query parameters of updateDeviceInfo.
     */
    String FORMAT_JSON = "json";
    String APP = "ads";

    @POST("/v1/device_info/device_id/get")
    Call<FingerprintResult> getInfo(@Body Map<String, Object> params);

    /**
     * Form encoding is required because the body goes out as a Field, and a POST with no path
     * needs the Url parameter to give Retrofit the endpoint.
     */
    @FormUrlEncoded
    @POST
    Call<BaseResult> updateDeviceInfo(
            @Url String url,
            @Query("app") String app,
            @Query("format") String format,
            @HeaderMap Map<String, String> header,
            @Field("tlog") String body
    );

}

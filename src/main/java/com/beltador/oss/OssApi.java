/*
 * Retrofit declarations for the storage endpoints: form-encoded authorization and profile requests
 * against the service's base URL, and a multipart upload posted to whatever address the
 * authorization returns. Oss.upload calls acquire first and then putObject with the returned
 * address, params and headers. Because putObject takes its target through @Url, an absolute
 * address overrides the base URL.
 */
package com.beltador.oss;

import com.beltador.oss.ret.AcquireResult;
import com.dalmeto.sdk.bff.Result;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface OssApi {

    /**
     * Obtain oss authorization api
     */
    String API_ACQUIRE = "/v1/user/oss/authorization";
    /**
     * Each argument is sent as a form field under the annotated name; ts is the same seconds
     * timestamp that Oss.upload uses when computing the extend value.
     */
    @POST(API_ACQUIRE)
    @FormUrlEncoded
    Call<Result<AcquireResult>> acquire(
            @Field("nid") String nid,
            @Field("token") String token,
            @Field("channel_id") String channelId,
            @Field("category") String category,
            @Field("ext") String ext,
            @Field("file_name") String fileName,
            @Field("device_id") String deviceId,
            @Field("extend") String authExtend,
            @Field("ts") long authSeconds,
            @Field("original_filename") String originalFilename,
            @Field("role_id") String roleId,
            @Field("zone_id") String zoneId
    );

    /**
     * Obtain the oss profile
     */
    @POST("/v1/user/oss/profile")
    @FormUrlEncoded
    Call<Map<String, Object>> profile(
            @Field("nid") String nid,
            @Field("token") String token,
            @Field("channel_id") String channelId,
            @Field("device_id") String deviceId
    );

    /**
     * http Request body multipart/form-data
     */
    @Multipart
    @POST
    Call<String> putObject(
            @Url String address,
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part file,
            @HeaderMap Map<String, Object> headerMap
    );
}

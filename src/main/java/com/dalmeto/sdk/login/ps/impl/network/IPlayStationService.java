/*
 * Retrofit service that POSTs form-encoded fields, with an Authorization header, to a full URL
 * given per call, and returns the raw response body.
 */
package com.dalmeto.sdk.login.ps.impl.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface IPlayStationService {
	@Headers({
			"Content-Type: application/x-www-form-urlencoded"
	})
	@FormUrlEncoded
	@POST
	Call<ResponseBody> getAccessToken(@Url String url,
									  @Header("Authorization") String credential,
									  @FieldMap Map<String, Object> fieldMap);
}

/*
 * Builds Retrofit service proxies that use FastJson conversion and a new OkHttpClient on each
 * call.
 */
package com.dalmeto.sdk.login.ps.impl.network;

import com.beltador.eki_library.model.networkTool.converter.FastJsonConverter;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetModule {
	private static final String LOCALHOST = "http://localhost";

	public static <T> T create(Class<T> service) {
		OkHttpClient httpClient = new OkHttpClient();

		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(LOCALHOST)
				.addConverterFactory(FastJsonConverter.create())
				.client(httpClient)
				.build();

		return retrofit.create(service);
	}
}

/*
 * Builds Retrofit service proxies with a fastjson converter and a fixed base URL. All of them
 * share one lazily created OkHttpClient with 60-second timeouts. The timeout overload derives a
 * client from that shared one, and createBff hands off to another module's factory.
 */
package com.beltador.oss.util;

import com.beltador.eki_library.model.networkTool.converter.FastJsonConverter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NetworkModule {

    private static final String LOCALHOST = "http://localhost";

    private static OkHttpClient sOkHttpClient;

    // Delegates entirely to the other module's NetworkModule, so none of this class's client or
    // converter settings apply.
    public static <T> T createBff(Class<T> clazz) {
        return com.dalmeto.bfflogin.imp.NetworkModule.create(clazz);
    }

    public static <T> T create(Class<T> service) {
        initDefaultOkHttpClient();
        return new Retrofit.Builder()
                .baseUrl(LOCALHOST)
                .addConverterFactory(FastJsonConverter.create())
                .client(sOkHttpClient)
                .build()
                .create(service);
    }

    public static <T> T create(Class<T> service, int timeoutSeconds) {
        initDefaultOkHttpClient();

        // newBuilder keeps the shared client's connection pool and dispatcher and replaces only
        // the connect, read and write timeouts with timeoutSeconds.
        OkHttpClient okHttpClient = sOkHttpClient.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();

        return new Retrofit.Builder()
                .baseUrl(LOCALHOST)
                .addConverterFactory(FastJsonConverter.create())
                .client(okHttpClient)
                .build()
                .create(service);
    }

    // Synchronized so that concurrent first calls build one client; every later call finds it
    // non-null and returns.
    synchronized private static void initDefaultOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

}

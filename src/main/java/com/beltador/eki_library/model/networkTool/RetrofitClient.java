/*
 * Holds one process-wide Retrofit instance set up with a fastjson converter, the RxJava2 call
 * adapter and an OkHttp client that carries the registered interceptors. Interceptors must be
 * added before init, because the client copies them only when init builds it. A global
 * OnResponseConvert hook lets callers post-process each parsed response.
 */
package com.beltador.eki_library.model.networkTool;

import com.beltador.eki_library.model.networkTool.converter.FastJsonConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private static Retrofit mRetrofit;
    /**
     * Synchronized so interceptors can be added from several threads; additions made later do not
     * affect a client already built.
     */
    private static final List<Interceptor> mInterceptors = Collections.synchronizedList(new ArrayList<>());

    public interface PublicParams {
        Map<String, String> getParams();
    }

    public interface OnResponseConvert {
        void convert(ResponseBody body, final Object result);
    }

    /**
     * Volatile so that a hook set on one thread is seen by the converter on network threads.
     */
    private static volatile OnResponseConvert onResponseConvert = null;

    public static void addInterceptor(Interceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    /**
     * Both deprecated setters are kept only for compatibility and do nothing.
     */
    @Deprecated
    public static void setParamsListener(PublicParams l) {
    }

    @Deprecated
    public static void setLogSwitch(boolean open) {
    }

    /**
     * Calling init again replaces the Retrofit instance, while services created earlier stay bound
     * to the old one.
     */
    public static void init(String baseUrl) {
        OkHttpClient okHttpClient = getOkHttpClient();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(FastJsonConverter.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public static String baseUrl() {
        // Needs init to have run first, since mRetrofit starts out null.
        return mRetrofit.baseUrl().toString();
    }

    public static <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    public static Retrofit getRetrofit() {
        return mRetrofit;
    }

    private static OkHttpClient getOkHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(15, TimeUnit.SECONDS);
            builder.readTimeout(15, TimeUnit.SECONDS);
            List<Interceptor> interceptors = mInterceptors;
            // Null entries are skipped, and interceptors are added in registration order.
            for (int i = 0; interceptors != null && i < interceptors.size(); i++) {
                Interceptor interceptor = interceptors.get(i);
                if (interceptor != null) {
                    builder.addInterceptor(interceptor);
                }
            }

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setOnResponseConvert(OnResponseConvert o) {
        onResponseConvert = o;
    }

    public static <Return> Return onResponseConvert(ResponseBody body, Return result) {
        // Reads the field once so that the null check and the call use the same hook; the parsed
        // object is returned as is, and the hook may change it.
        OnResponseConvert convert = onResponseConvert;
        if (convert != null) {
            convert.convert(body, result);
        }
        return result;
    }
}

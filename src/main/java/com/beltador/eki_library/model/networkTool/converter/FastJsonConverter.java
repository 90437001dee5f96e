/*
 * Retrofit converter factory that takes every type: response bodies go to a
 * FastJsonResponseConverter for the declared type, and request bodies are written by fastjson as
 * JSON bytes with a UTF-8 JSON content type. Since neither method returns null, converter
 * factories added to Retrofit after this one are never asked.
 */
package com.beltador.eki_library.model.networkTool.converter;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters backed by fastjson: responses through FastJsonResponseConverter, request
 * bodies as JSON.
 */
public class FastJsonConverter extends Converter.Factory {
    /**
     * Parsed once and reused for every request body.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverter create() {
        return new FastJsonConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FastJsonResponseConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                return RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}

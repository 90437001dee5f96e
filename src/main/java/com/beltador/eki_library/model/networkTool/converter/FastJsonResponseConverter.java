/*
 * A Retrofit converter that reads a response body as a string and parses it with fastjson into the
 * target type, then passes the result through RetrofitClient's response hook.
 */
package com.beltador.eki_library.model.networkTool.converter;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class FastJsonResponseConverter<T> implements Converter<ResponseBody, T> {
    private Type type;

    public FastJsonResponseConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) {
        try {
            String result = value.string();
            return RetrofitClient.onResponseConvert(value, (T) JSON.parseObject(result, type));
        } catch (Throwable e) {
            // Any failure, a parse error included, is logged and rethrown unchecked so that
            // Retrofit reports the call as failed.
            PGLog.w(e);
            throw new RuntimeException(e);
        }
    }
}

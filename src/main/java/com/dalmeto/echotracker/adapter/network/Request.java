/*
 * Describes an HTTP request that is built through Builder, which collects the URL, method,
 * headers, query parameters and body fields. build() gives its maps to Request by reference and
 * does not copy them, so entries added to the same builder after build() also appear in requests
 * already built. Query values are percent-encoded when added; header and body values are stored as
 * given.
 */
package com.dalmeto.echotracker.adapter.network;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private String url;
    private Map<String, String> headers;
    private Map<String, String> requestBody;
    private Map<String, String> queryParameter;
    private Method method;

    private Request(Builder builder) {
        url            = builder.url;
        method         = builder.method;
        headers        = builder.headers;
        queryParameter = builder.queryParameter;
        requestBody    = builder.requestBody;
    }

    /**
     * http 请求构建者
     */
    public static class Builder {
        private String url;
        private Method method;
        /**
         * The three maps start empty, so the getters never return null for them; url and method
         * stay null until they are set.
         */
        private Map<String, String> headers        = new HashMap<>();
        private Map<String, String> queryParameter = new HashMap<>();
        private Map<String, String> requestBody    = new HashMap<>();

        public Builder(String url) {
            this.url = url;
        }

        /**
         * 添加 http 请求 Header
         */
        public Builder addHeader(String key, String value){
            headers.put(key, value);
            return this;
        }

        /**
         * 添加 http 请求 Header
         * @param header 请求头
         */
        public Builder addHeaders(Map<String, String> header) {
            // putAll overwrites headers that have the same key; passing a null map makes
            // HashMap.putAll throw NullPointerException.
            headers.putAll(header);
            return this;
        }




        /**
         * GET方法增加 查询参数
         */
        public Builder addQueryParameter(String key, String value) {
            // The value is percent-encoded by Uri.encode as it is stored, so callers pass raw
            // text, for example "a b" is stored as "a%20b"; the key is stored unencoded.
            queryParameter.put(key, Uri.encode(value));
            return this;
        }

        /**
         * POST方法增加 body参数
         */
        public Builder addRequestBody(String key, String value) {
            requestBody.put(key, value);
            return this;
        }

        public Request build() {
            return new Request(this);
        }



        /**
         * get, post and setMethod all write the same field, so the last one called decides the
         * method; if none is called, getMethod returns null.
         */
        public Builder get() {
            this.method = Method.GET;
            return this;
        }

        public Builder post() {
            this.method = Method.POST;
            return this;
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }
    }


    public Map<String, String> getHeaders() {
        return headers;
    }


    public Method getMethod() {
        return method;
    }

    public Map<String, String> getQueryParameter() {
        return queryParameter;
    }

    public Map<String, String> getRequestBody() {
        return requestBody;
    }

    public String getUrl() {
        return url;
    }
}

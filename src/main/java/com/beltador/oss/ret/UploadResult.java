/*
 * Mutable holder that carries one upload's outcome to the callback: the resulting url and expiry,
 * the raw Retrofit response and the auth credential. Each setter returns this, so the values can
 * be chained in one expression.
 */
package com.beltador.oss.ret;

import retrofit2.Response;

public class UploadResult {
    private String url;
    private String expires;
    /**
     * Raw response whose status, headers, URL path and body the callback reads.
     */
    private Response response;
    private String authCredential;

    public String getUrl() {
        return url;
    }

    public UploadResult setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getExpires() {
        return expires;
    }

    public UploadResult setExpires(String expires) {
        this.expires = expires;
        return this;
    }

    public Response getResponse() {
        return response;
    }

    public UploadResult setResponse(Response response) {
        this.response = response;
        return this;
    }

    public String getAuthCredential() {
        return authCredential;
    }

    public UploadResult setAuthCredential(String authCredential) {
        this.authCredential = authCredential;
        return this;
    }
}

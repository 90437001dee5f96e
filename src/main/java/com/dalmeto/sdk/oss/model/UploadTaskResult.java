/*
 * Collects the outcome of one upload through chained setters: a result code where 0 means success,
 * an error message, the file URL, an expiry value and the credential JSON. success() and error()
 * change only the code and message, so URL and credential stay as set.
 */
package com.dalmeto.sdk.oss.model;

/**
 * 上传任务的结果数据
 */
public class UploadTaskResult {
    private String expires;
    private String url;
    /**
     * 认证的原始数据
     */
    private String authCredential;

    /**
     * 结果信息
     */
    private int ret = 0;
    private String msg;

    public boolean isSuccess() {
        return this.ret == 0;
    }

    /**
     * Does not clear a message left by an earlier error() call.
     */
    public UploadTaskResult success() {
        this.ret = 0;
        return this;
    }

    /**
     * Any nonzero code marks failure; error(0, msg) would still read as success.
     */
    public UploadTaskResult error(int code, String msg) {
        this.ret = code;
        this.msg = msg;
        return this;
    }

    public String getExpires() {
        return expires;
    }

    public UploadTaskResult setExpires(String expires) {
        this.expires = expires;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public UploadTaskResult setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getAuthCredential() {
        return authCredential;
    }

    public UploadTaskResult setAuthCredential(String authCredential) {
        this.authCredential = authCredential;
        return this;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "UploadTaskResult{" +
                "expires='" + expires + '\'' +
                ", url='" + url + '\'' +
                ", authCredential='" + authCredential + '\'' +
                ", ret=" + ret +
                ", msg='" + msg + '\'' +
                '}';
    }
}

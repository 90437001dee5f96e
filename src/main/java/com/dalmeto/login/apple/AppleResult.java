package com.dalmeto.login.apple;

/**
 * Apple's token endpoint answer (id_token, refresh_token) plus what the login adds before caching
 * it: the authorization code, the user's name and when the token was requested (ms).
 */
public class AppleResult {
    private String id_token;
    private String refresh_token;
    private String code;
    private String name;
    private long requestTime;

    public String getId_token() {
        return id_token;
    }

    public void setId_token(String id_token) {
        this.id_token = id_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }
}

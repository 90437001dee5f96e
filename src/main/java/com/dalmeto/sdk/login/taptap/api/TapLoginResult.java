package com.dalmeto.sdk.login.taptap.api;

/**
 * A TapTap sign-in's account: open id, nickname and the access token as JSON.
 */
public class TapLoginResult {
    private String openId;
    private String nickname;
    private String accessToken;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}

package com.taptap.sdk.login;

/** Stand-in for TapSDK 4's signed-in account (tap-login, not served). */
public class TapTapAccount {
    private final String openId;
    private final String name;
    private final AccessToken accessToken;

    public TapTapAccount(String openId, String name, AccessToken accessToken) {
        this.openId = openId;
        this.name = name;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getName() {
        return name;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

package com.dalmeto.sdk.thirdparty.taptap;

/**
 * The TapTap client id and client token read from the app's config.
 */
public class InitParams {
    private String clientId;
    private String clientToken;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientToken() {
        return clientToken;
    }

    public void setClientToken(String clientToken) {
        this.clientToken = clientToken;
    }
}

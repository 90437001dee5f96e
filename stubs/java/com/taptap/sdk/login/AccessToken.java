package com.taptap.sdk.login;

/** Stand-in for TapSDK 4's MAC access token (tap-login, not served). */
public class AccessToken {
    private final String kid;
    private final String macAlgorithm;
    private final String macKey;
    private final String tokenType;

    public AccessToken(String kid, String macAlgorithm, String macKey, String tokenType) {
        this.kid = kid;
        this.macAlgorithm = macAlgorithm;
        this.macKey = macKey;
        this.tokenType = tokenType;
    }

    public String getKid() {
        return kid;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getTokenType() {
        return tokenType;
    }
}

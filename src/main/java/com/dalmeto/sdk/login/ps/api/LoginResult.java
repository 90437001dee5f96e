package com.dalmeto.sdk.login.ps.api;

/**
 * What a PlayStation Network sign-in hands back: the OAuth id token.
 */
public class LoginResult {
    private String idToken;

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}

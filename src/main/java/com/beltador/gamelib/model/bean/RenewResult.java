package com.beltador.gamelib.model.bean;

/**
 * Answer of /v1/token/renewal: the refresh token to use from now on.
 */
public class RenewResult extends BaseSvrResult {
    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

/*
 * Gson model that callers can only read: account type, refresh token and youth-message block.
 */
package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of binding a phone to a guest account.
 */
public class BindPhoneResult {
    /**
     * The JSON key is accounttype, without an underscore, unlike the other two keys.
     */
    @SerializedName("accounttype")
    private int accountType;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("youth_msg")
    private YouthMsg youthMsg;

    public int getAccountType() {
        return accountType;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public YouthMsg getYouthMsg() {
        return youthMsg;
    }
}

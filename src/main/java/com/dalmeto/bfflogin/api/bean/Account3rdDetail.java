package com.dalmeto.bfflogin.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The third-party account's profile in a login reply.
 */
public class Account3rdDetail {
    @SerializedName("user_name")
    private String userName;
    @SerializedName("picture")
    private String picture;

    public String getUserName() {
        return userName;
    }

    public String getPicture() {
        return picture;
    }
}

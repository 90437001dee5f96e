package com.bilibili.bplus.followingshare.api.entity;

/** Stand-in (Bilibili dynamic share SDK, not served): the calling app's credentials. */
public class AppInfo {
    public final String clientId;
    public final String secret;
    public final String extra;

    public AppInfo(String clientId, String secret, String extra) {
        this.clientId = clientId;
        this.secret = secret;
        this.extra = extra;
    }
}

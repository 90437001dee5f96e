package com.dalremex.share.core.base;

/**
 * Share platforms and the class name of each one's plugin; UniShareSDK loads a plugin by that name
 * and a platform whose class is absent is answered "not support".
 */
public enum ShareTypeParams {
    WX("com.dalremex.wx.WXShare"),
    QQ("com.dalremex.qq.QQShare"),
    WB("com.dalremex.weibo.WeiBoShare"),
    XHS("com.dalremex.xhs.XHSShare"),
    Douyin("com.dalmeto.sdk.share.douyin.DouyinShare"),
    BiliBili("com.dalmeto.share.bilibili.BiliBiliShare"),
    TAPTAP("com.dalmeto.share.taptap.TapTapShare"),
    Facebook("com.dalremex.facebook.FacebookShare"),
    Twitter("com.dalremex.twitter.TwitterShare"),
    TIKTOK("com.dalremex.tiktok.TikTokShare"),
    Social("com.dalremex.social.SocialShare");

    public final String invokeName;

    ShareTypeParams(String invokeName) {
        this.invokeName = invokeName;
    }
}

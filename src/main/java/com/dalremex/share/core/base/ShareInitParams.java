/*
 * Holds the plugin keys, the redirect URL and the provider suffix, which are filled only through
 * the Builder because the class has no setters. A field left unset stays null. A null or empty
 * providerAuth makes FileProviderUtil use ".provider" as the suffix.
 */
package com.dalremex.share.core.base;

/**
 * App keys and the FileProvider authority suffix handed to every share plugin at init.
 */
public class ShareInitParams {
    private String QQAppKey;
    private String WBAppId;
    private String WXAppId;
    private String WBRedirectUrl;
    private String XHSAppKey;
    private String providerAuth;

    public String getQQAppKey() { return QQAppKey; }
    public String getWBAppId() { return WBAppId; }
    public String getWXAppId() { return WXAppId; }
    public String getWBRedirectUrl() { return WBRedirectUrl; }
    public String getXHSAppKey() { return XHSAppKey; }
    public String getProviderAuth() { return providerAuth; }

    /**
     * Writes straight into its one ShareInitParams instance instead of into fields of its own, and
     * each setter returns this so calls can be chained.
     */
    public static class Builder {
        private final ShareInitParams p = new ShareInitParams();

        public Builder setQQAppKey(String v) { p.QQAppKey = v; return this; }
        public Builder setWBAppId(String v) { p.WBAppId = v; return this; }
        public Builder setWXAppId(String v) { p.WXAppId = v; return this; }
        public Builder setWBRedirectUrl(String v) { p.WBRedirectUrl = v; return this; }
        public Builder setXHSAppKey(String v) { p.XHSAppKey = v; return this; }
        public Builder setProviderAuth(String v) { p.providerAuth = v; return this; }
        /**
         * Returns that same instance every time, so a setter called after build still changes the
         * object already handed out.
         */
        public ShareInitParams build() { return p; }
    }
}

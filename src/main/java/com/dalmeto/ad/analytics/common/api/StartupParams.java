/*
 * Immutable bundle of five platform keys, built through the nested Builder. Each setter stores one
 * value and returns the builder for chaining, and build copies the builder's current values into a
 * new instance. Keys never set stay null, and changing the builder later leaves params already
 * built unchanged.
 */
package com.dalmeto.ad.analytics.common.api;

/**
 * Keys the analytics platforms need at app startup, read from the app's string config.
 */
public class StartupParams {
    private final String appsflyerAppKey;
    private final String googleClientId;
    private final String facebookAppId;
    private final String appLogAppId;
    private final String appLogChannel;

    /**
     * Copies every value once at construction, which lets the fields be final.
     */
    private StartupParams(Builder builder) {
        appsflyerAppKey = builder.appsflyerAppKey;
        googleClientId = builder.googleClientId;
        facebookAppId = builder.facebookAppId;
        appLogAppId = builder.appLogAppId;
        appLogChannel = builder.appLogChannel;
    }

    public static class Builder {
        private String appsflyerAppKey;
        private String googleClientId;
        private String facebookAppId;
        private String appLogAppId;
        private String appLogChannel;

        public Builder setAppsflyerAppKey(String appsflyerAppKey) {
            this.appsflyerAppKey = appsflyerAppKey;
            return this;
        }

        public Builder setGoogleClientId(String googleClientId) {
            this.googleClientId = googleClientId;
            return this;
        }

        public Builder setFacebookAppId(String facebookAppId) {
            this.facebookAppId = facebookAppId;
            return this;
        }

        public Builder setAppLogAppId(String appLogAppId) {
            this.appLogAppId = appLogAppId;
            return this;
        }

        public Builder setAppLogChannel(String appLogChannel) {
            this.appLogChannel = appLogChannel;
            return this;
        }

        /**
         * Each call creates a fresh instance from the values the builder holds at that moment, so
         * one builder can produce several different params.
         */
        public StartupParams build() {
            return new StartupParams(this);
        }
    }
}

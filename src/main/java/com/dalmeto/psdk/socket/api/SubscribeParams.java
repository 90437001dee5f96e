/*
 * Subscription key of token, channel and module, built only through Builder. Having no setters, it
 * is fixed once built. SubscribeCallback messages arrive per subscribed channel and module.
 */
package com.dalmeto.psdk.socket.api;

public class SubscribeParams {

    private String token;
    private String channel;
    private String module;

    /**
     * Copies the builder's values at build time, so later builder calls leave already-built params
     * unchanged.
     */
    private SubscribeParams(Builder builder) {
        this.token = builder.token;
        this.channel = builder.channel;
        this.module = builder.module;
    }

    public String getToken() {
        return this.token;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getModule() {
        return this.module;
    }

    public static class Builder {
        private String token;
        private String channel;
        private String module;

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        /**
         * Unset fields stay null; nothing is validated here.
         */
        public SubscribeParams build() {
            return new SubscribeParams(this);
        }
    }
}

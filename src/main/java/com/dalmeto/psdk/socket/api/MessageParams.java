/*
 * Immutable-style message descriptor for the socket API, filled in through its Builder. The
 * builder collects channel, module, message text and a header map, and build copies those
 * references into a new instance.
 */
package com.dalmeto.psdk.socket.api;

import java.util.HashMap;
import java.util.Map;

public class MessageParams {

    private String channel;
    private String module;
    private String message;
    Map<String, String> headers;

    private MessageParams(Builder builder) {
        this.channel = builder.channel;
        this.module = builder.module;
        this.message = builder.message;
        // The builder's map itself is stored, not a copy, so headers added to the same builder
        // after build also show up in instances already built.
        this.headers = builder.headers;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getModule() {
        return this.module;
    }

    public String getMessage() {
        return this.message;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public static class Builder {
        private String channel;
        private String module;
        private String message;
        /**
         * Starts empty rather than null, so getHeaders on a built instance never returns null.
         */
        Map<String, String> headers = new HashMap<>();

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null map is ignored; keys already present are overwritten by the incoming values.
         */
        public Builder addHeaders(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder addHeader(String key, String value) {
            // A repeated key replaces the earlier value; HashMap also accepts a null key or value
            // here.
            this.headers.put(key, value);
            return this;
        }

        public MessageParams build() {
            return new MessageParams(this);
        }
    }
}

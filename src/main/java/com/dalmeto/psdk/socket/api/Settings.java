/*
 * Connection configuration for the socket engine, filled in through its Builder. The builder holds
 * defaults for timeout and heartbeat, validates only the heartbeat, and hands every value over to
 * an instance in build. The URL has no default and is checked later by the engine at init.
 */
package com.dalmeto.psdk.socket.api;

import java.util.HashMap;
import java.util.Map;

public class Settings {

    private String connectUrl;
    private int connectTimeout;
    private long heartBeatInterval;
    private Map<String, String> headers;
    private boolean enableLog;

    private Settings(Builder builder) {
        this.connectUrl = builder.connectUrl;
        this.connectTimeout = builder.connectTimeout;
        this.heartBeatInterval = builder.heartBeatInterval;
        // As with the other fields, the builder's header map reference is kept, so headers added
        // to the builder after build are visible here.
        this.headers = builder.headers;
        this.enableLog = builder.enableLog;
    }

    public String getConnectUrl() {
        return this.connectUrl;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public long getHeartBeatInterval() {
        return this.heartBeatInterval;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public boolean isEnableLog() {
        return enableLog;
    }


    public static class Builder {
        private String connectUrl;
        /**
         * Both timings default to 3 * 15 * 1000 = 45000 milliseconds.
         */
        private int connectTimeout = 3 * 15 * 1000;
        private long heartBeatInterval = 3 * 15 * 1000;
        private Map<String, String> headers = new HashMap<>();
        private boolean enableLog = false;

        public Builder setConnectUrl(String url) {
            this.connectUrl = url;
            return this;
        }

        public Builder setConnectTimeout(int ms) {
            // Any value is accepted, including zero or negative; no check is made here.
            this.connectTimeout = ms;
            return this;
        }

        public Builder setHeartBeatInterval(long ms) {
            // Zero or negative values are ignored, keeping the previous interval; for example
            // setHeartBeatInterval(0) leaves the 45000 ms default.
            if (ms > 0) {
                this.heartBeatInterval = ms;
            }
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder addHeader(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public Settings build() {
            return new Settings(this);
        }
    }
}

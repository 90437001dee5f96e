/*
 * Advertising settings made through Builder and saved as one JSON string under the config key
 * through SharedPreferUtils. The constructor lays stored values over the builder's values, and
 * build saves only the values whose setters were called.
 */
package com.dalmeto.sdk.advert.api.model;

import com.dalmeto.sdk.advert.api.util.JSON;
import com.dalmeto.sdk.advert.api.util.SharedPreferUtils;

import org.json.JSONObject;

public class Config {

    public static final int DEFAULT_MAXIMUM_LATENCY = 15;
    public static final int DEFAULT_MAX_RETRY_COUNT = 5;

    private static final String KEY_CONFIG = "config";
    private static final String KEY_MAXIMUM_LATENCY = "maximumLatency";
    private static final String KEY_MAX_RETRY_COUNT = "maxRetryCount";
    private static final String KEY_ENABLED = "enabled";

    private static final int MIN_LATENCY = 5;
    private static final int MAX_LATENCY = 25;

    private int maximumLatency;
    private int maxRetryCount;
    private boolean enabled;
    private String baseUrl;

    public int getMaximumLatency() {
        return maximumLatency;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Stored values win over builder values, and this read happens before build saves the new
     * ones, so setter values take effect from the next build on: with a stored latency of 10,
     * setMaximumLatency(20) gives 10 now and 20 next time. An empty or unreadable string parses to
     * an empty object, which leaves the builder values.
     */
    private Config(Builder builder) {
        String configString = SharedPreferUtils.getString(KEY_CONFIG, "");
        JSONObject jsonObject = JSON.toJSONObject(configString);

        maximumLatency = JSON.getInt(jsonObject, KEY_MAXIMUM_LATENCY, builder.maximumLatency);
        maxRetryCount = JSON.getInt(jsonObject, KEY_MAX_RETRY_COUNT, builder.maxRetryCount);
        enabled = JSON.getBoolean(jsonObject, KEY_ENABLED, builder.enabled);
        // baseUrl is never saved, so it always comes from the builder.
        baseUrl = builder.baseUrl;
    }

    public static class Builder {
        private int maximumLatency = DEFAULT_MAXIMUM_LATENCY;
        private int maxRetryCount = DEFAULT_MAX_RETRY_COUNT;
        private boolean enabled = true;
        private String baseUrl;
        /**
         * Collects only the fields that were set explicitly; build saves it only when it is
         * non-empty, so a bare Builder never overwrites storage.
         */
        private JSONObject persistence = new JSONObject();

        public Builder setMaximumLatency(int maximumLatency) {
            // The value is clamped to 5..25 rather than rejected: 3 becomes 5 and 40 becomes 25,
            // and the clamped value is what gets stored.
            int temp = maximumLatency;
            if (temp < MIN_LATENCY) {
                temp = MIN_LATENCY;
            } else if (temp > MAX_LATENCY) {
                temp = MAX_LATENCY;
            }
            this.maximumLatency = temp;
            JSON.put(persistence, KEY_MAXIMUM_LATENCY, temp);
            return this;
        }

        public Builder setMaxRetryCount(int maxRetryCount) {
            // Zero is allowed; a negative value throws before anything is stored.
            if (maxRetryCount < 0) {
                throw new IllegalArgumentException("maxRetryCount must be greater than or equal to zero");
            }
            this.maxRetryCount = maxRetryCount;
            JSON.put(persistence, KEY_MAX_RETRY_COUNT, maxRetryCount);
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            JSON.put(persistence, KEY_ENABLED, enabled);
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Config build() {
            Config config = new Config(this);
            if (persistence.length() != 0) {
                SharedPreferUtils.setString(KEY_CONFIG, persistence.toString());
            }
            return config;
        }
    }
}

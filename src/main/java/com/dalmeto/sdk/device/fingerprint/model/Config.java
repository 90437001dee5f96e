/*
 * Holds the enabled flag and the request timeout for fingerprinting, and persisted values take
 * precedence over builder values. Each builder setter writes an accepted value to persistence at
 * once. The build step then reads persistence and uses the builder values only as defaults.
 */
package com.dalmeto.sdk.device.fingerprint.model;

import com.dalmeto.sdk.util.persis.PersistenceKt;

public class Config {

    private static final String KEY_ENABLED = "device_fingerprint_enabled";
    private static final String KEY_TIMEOUT = "device_fingerprint_timeout";

    private boolean enabled;
    private long timeout;

    private Config(Builder builder) {
        // Persisted values win, so a value saved by an earlier setter call is kept even if this
        // builder never set it.
        enabled = PersistenceKt.findPersistence().getBoolean(KEY_ENABLED, builder.enabled);
        timeout = PersistenceKt.findPersistence().getLong(KEY_TIMEOUT, builder.timeout);
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {

        private boolean enabled = true;
        /**
         * The timeout is 1000 when nothing is persisted and setTimeout never received a positive
         * value.
         */
        private long timeout = 1000L;

        public Config build() {
            return new Config(this);
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;

            PersistenceKt.findPersistence().putBoolean(KEY_ENABLED, enabled);

            return this;
        }

        public Builder setTimeout(long timeout) {
            // Zero or negative timeouts are ignored and not persisted; for example, setTimeout(0)
            // on a fresh builder keeps 1000.
            if (timeout > 0) {
                this.timeout = timeout;

                PersistenceKt.findPersistence().putLong(KEY_TIMEOUT, timeout);
            }

            return this;
        }
    }
}

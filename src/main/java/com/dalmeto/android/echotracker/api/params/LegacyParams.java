/*
 * Holds the options for a legacy track call. The Builder starts with EventType.NORMAL, null
 * properties text and encryption off, and build copies the current values into a new object. No
 * setters exist after building, and a reused Builder gives each build its own copy of the values.
 */
package com.dalmeto.android.echotracker.api.params;

import com.dalmeto.android.echotracker.api.EventType;

public class LegacyParams {

    private EventType eventType;
    private String properties;
    private boolean encryption;

    public static class Builder {
        private EventType eventType = EventType.NORMAL;

        private String properties;

        private boolean encryption = false;

        public Builder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setProperties(String properties) {
            this.properties = properties;
            return this;
        }

        public Builder setEncryption(boolean encryption) {
            this.encryption = encryption;
            return this;
        }

        public LegacyParams build() {
            return new LegacyParams(this);
        }
    }

    public EventType getEventType() {
        return eventType;
    }

    /**
     * Reachable only through Builder.build, so every instance takes the Builder's defaults unless
     * they were set.
     */
    private LegacyParams(Builder builder) {
        properties = builder.properties;
        eventType = builder.eventType;
        encryption  = builder.encryption;
    }

    public String getProperties() {
        return properties;
    }


    public boolean isEncryption() {
        return encryption;
    }

}

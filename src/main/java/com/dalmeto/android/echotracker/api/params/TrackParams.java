/*
 * Holds the options for a track call. The Builder starts with EventType.NORMAL, null properties,
 * channel "qos" and encryption off, and build copies the current values into a new object. Only
 * getters exist afterwards.
 */
package com.dalmeto.android.echotracker.api.params;

import com.dalmeto.android.echotracker.api.EventType;

import org.json.JSONObject;

public class TrackParams {

    private EventType eventType;
    private JSONObject properties;
    private String channel;
    private boolean encryption;

    public static class Builder {
        private EventType eventType = EventType.NORMAL;

        private JSONObject properties;

        /**
         * Channel stays "qos" unless setChannel is called; setChannel(null) stores null.
         */
        private String channel = "qos";
        private boolean encryption = false;

        public Builder setEventType(EventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder setProperties(JSONObject properties) {
            this.properties = properties;
            return this;
        }

        public Builder setEncryption(boolean encryption) {
            this.encryption = encryption;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public TrackParams build() {
            return new TrackParams(this);
        }
    }

    public EventType getEventType() {
        return eventType;
    }

    private TrackParams(Builder builder) {
        // Keeps the caller's JSONObject by reference, so later changes to that object show through
        // getProperties.
        properties = builder.properties;
        eventType = builder.eventType;
        channel = builder.channel;
        encryption  = builder.encryption;
    }

    public JSONObject getProperties() {
        return properties;
    }


    public boolean isEncryption() {
        return encryption;
    }

    public String getChannel() {
        return channel;
    }
}

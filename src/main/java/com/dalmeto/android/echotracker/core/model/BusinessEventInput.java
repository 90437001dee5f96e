/*
 * Carries the raw input of a business tracking event. The base EventInput fixes its type to
 * BUSINESS and keeps the name, and this subclass adds a channel, a completeness flag and a JSON
 * property bag for later stages.
 */
package com.dalmeto.android.echotracker.core.model;

import org.json.JSONObject;

/**
 * description: 业务埋点事件
 */
public class BusinessEventInput extends EventInput {

    private String channel;

    /**
     * Starts at 1, so an event counts as complete unless setComplete stores another value.
     */
    private int complete = 1; // 默认置为完整

    private JSONObject properties;

    public BusinessEventInput(String eventName) {
        super(Type.BUSINESS, eventName);
    }

    // get / set
    public String getChannel() {
        return channel;
    }

    public int getComplete() {
        return complete;
    }

    public JSONObject getProperties() {
        return properties;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

}

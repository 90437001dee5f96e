/*
 * Input for a legacy-type event: the caller gives its properties as one string instead of
 * structured fields.
 */
package com.dalmeto.android.echotracker.core.model;

/**
 * 兼容旧版埋点事件：properties 为调用方给出的原始字符串
 */
public class LegacyEventInput extends EventInput {

    private String properties;

    public LegacyEventInput(String eventName) {
        super(Type.LEGACY, eventName);
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}

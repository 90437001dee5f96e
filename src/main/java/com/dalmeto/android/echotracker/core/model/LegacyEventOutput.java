/*
 * Output of a legacy event, holding a single properties string next to the fields it inherits.
 */
package com.dalmeto.android.echotracker.core.model;

/**
 * 兼容旧版埋点事件：properties 原样入库（CSV）
 */
public class LegacyEventOutput extends EventOutput {

    private String properties;

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }
}

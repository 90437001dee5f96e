/*
 * Carries an event name and JSON properties to an updater; its type selects the handler, BUSINESS
 * by default.
 */
package com.dalmeto.android.echotracker.core.update;

import org.json.JSONObject;

public class EventUpdate {

    public enum Type {
        SYSTEM,
        BUSINESS
    }

    public String event;

    public JSONObject properties;

    private Type type;

    public EventUpdate() {
        this(Type.BUSINESS);
    }

    public EventUpdate(Type type) {
        this.type = type;
    }

    public Type getType() {
        return this.type;
    }
}

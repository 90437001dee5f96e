/*
 * Base for event inputs. The constructor fixes the Type (LEGACY or BUSINESS) and the event name,
 * and Type has no setter, so it never changes afterwards. EventType stays null until it is set.
 */
package com.dalmeto.android.echotracker.core.model;

import com.dalmeto.android.echotracker.api.EventType;

public abstract class EventInput {

    public enum Type {
        LEGACY,
        BUSINESS,
    }

    /**
     * Java default false, so an input is unencrypted unless setEncryption(true) is called.
     */
    private boolean encryption; // 默认不加密

    private String eventName;

    private EventType eventType;

    private Type type;

    public EventInput(Type type, String eventName) {
        this.type = type;
        this.eventName = eventName;
    }

    // get / set
    public String getEventName() {
        return eventName;
    }
    public EventType getEventType() {
        return eventType;
    }
    public Type getType() {
        return type;
    }
    public boolean isEncryption() {
        return encryption;
    }
    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }
}

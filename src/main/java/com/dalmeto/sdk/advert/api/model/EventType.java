/*
 * Kinds of event that can be reported, each with a fixed numeric code returned by getType.
 */
package com.dalmeto.sdk.advert.api.model;

public enum EventType {
    ACTIVE(1),
    LOGIN(2),
    CREATE_ROLE(3);

    private int type;

    EventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

package com.dalmeto.android.echotracker.api;

/**
 * Stored in the is_instant_event column: INSTANT events are flushed at once, NORMAL ones in batches.
 */
public enum EventType {
    NORMAL(0),
    INSTANT(1);

    private final int type;

    EventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

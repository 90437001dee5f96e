/*
 * Base result of the collect stage, which AbstractEventProcessor passes on to store and report. It
 * carries an encryption flag, the EventType and partEvent, which BusinessEventOutput.toJSON writes
 * as part_event; all three start as false, null and null.
 */
package com.dalmeto.android.echotracker.core.model;

import com.dalmeto.android.echotracker.api.EventType;

public class EventOutput {

    private boolean encryption;

    private String partEvent;

    private EventType eventType;

    // get / set
    public EventType getEventType() {
        return eventType;
    }
    public String getPartEvent() {
        return partEvent;
    }
    public boolean isEncryption() {
        return encryption;
    }
    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }
    public void setPartEvent(String partEvent) {
        this.partEvent = partEvent;
    }

}

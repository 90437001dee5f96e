/*
 * Maps a LegacyEventInput to a LegacyEventOutput by copying its name, type, properties and
 * encryption flag unchanged. Unlike the business path, it merges no preset or super properties and
 * copies no channel or completion flag.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.model.EventOutput;
import com.dalmeto.android.echotracker.core.model.LegacyEventInput;
import com.dalmeto.android.echotracker.core.model.LegacyEventOutput;

public class LegacyDataCollect implements IDataCollect<LegacyEventInput> {

    public LegacyDataCollect() {
    }

    @Override
    public EventOutput doCollect(LegacyEventInput eventInput) {
        LegacyEventOutput eventOutput = new LegacyEventOutput();
        eventOutput.setPartEvent(eventInput.getEventName());
        eventOutput.setEventType(eventInput.getEventType());
        eventOutput.setProperties(eventInput.getProperties());
        eventOutput.setEncryption(eventInput.isEncryption());
        return eventOutput;
    }
}

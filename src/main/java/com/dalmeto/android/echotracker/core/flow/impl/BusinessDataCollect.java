/*
 * Builds a BusinessEventOutput from a business event. It copies the event's completion flag, name,
 * type, channel and encryption flag. It then assembles a fresh JSONObject of properties from three
 * sources through JSONUtils.mergeProperties: the generated preset properties, the persisted super
 * properties and the event's own properties.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.model.BusinessEventInput;
import com.dalmeto.android.echotracker.core.model.BusinessEventOutput;
import com.dalmeto.android.echotracker.core.model.EventOutput;
import com.dalmeto.android.echotracker.util.JSONUtils;

import org.json.JSONObject;

public class BusinessDataCollect implements IDataCollect<BusinessEventInput> {

    private static final String TAG = "BusinessDataCollect";

    private ContextHolder mContextHolder;

    public BusinessDataCollect(ContextHolder contextHolder) {
        this.mContextHolder = contextHolder;
    }

    @Override
    public EventOutput doCollect(BusinessEventInput eventInput) {
        BusinessEventOutput eventOutput = new BusinessEventOutput();

        eventOutput.setComplete(eventInput.getComplete());
        eventOutput.setPartEvent(eventInput.getEventName());
        eventOutput.setEventType(eventInput.getEventType());
        eventOutput.setChannel(eventInput.getChannel());
        eventOutput.setEncryption(eventInput.isEncryption());
        // Properties merge into a new object in a fixed order: preset, then super, then event. If
        // mergeProperties lets a later source replace an existing key, a per-event value wins over
        // a super or preset value with the same name.
        JSONObject properties = new JSONObject();
        // add PresetProperties
        JSONUtils.mergeProperties(
                mContextHolder.getPresetPropertiesGenerator().getPresetProperties(),
                properties
        );
        // add SuperProperties
        JSONUtils.mergeProperties(
                mContextHolder.getPersistentCollections().getSuperProperties().get(),
                properties
        );
        // add EventProperties
        JSONUtils.mergeProperties(
                eventInput.getProperties(),
                properties
        );
        eventOutput.setProperties(properties);

        return eventOutput;
    }
}

/*
 * Stores a JSON object as its string form, defaulting to an empty object, so a load never returns
 * null.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;
import com.dalmeto.android.echotracker.util.ETLog;

import org.json.JSONObject;

public class StaticSuperPropertiesPersistent extends PersistentStorage<JSONObject> {
    @Override
    public JSONObject create() {
        return new JSONObject();
    }

    @Override
    public JSONObject deserialization(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            // A stored string that is not valid JSON is logged and replaced by an empty object,
            // dropping its properties.
            ETLog.printStackTrace(e);
        }
        return new JSONObject();
    }

    @Override
    public String serialization(JSONObject staticSuperProperties) {
        if (staticSuperProperties == null) {
            // Null becomes "{}", so the string is never empty and commit always writes.
            staticSuperProperties = create();
        }
        return staticSuperProperties.toString();
    }

    @Override
    public String getStoreKey() {
        return PersistentKey.SUPER_PROPERTIES;
    }
}

/*
 * Keeps the OAID as a plain string with no default, so until one is committed a load returns null
 * and DeviceIdPersistent falls back to other ids.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;

public class OaidPersistent extends PersistentStorage<String> {
    @Override
    public String create() {
        return null;
    }

    @Override
    public String deserialization(String data) {
        return data;
    }

    @Override
    public String serialization(String data) {
        return data;
    }

    @Override
    public String getStoreKey() {
        return PersistentKey.OAID;
    }
}

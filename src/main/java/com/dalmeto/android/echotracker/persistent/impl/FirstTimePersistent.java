/*
 * Stores a flag that defaults to true; the first load writes "true", and the flag stays so until
 * another value is committed.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;

public class FirstTimePersistent extends PersistentStorage<Boolean> {
    @Override
    public Boolean create() {
        return true;
    }

    @Override
    public Boolean deserialization(String data) {
        // Anything but "true", in any letter case, reads as false.
        return Boolean.parseBoolean(data);
    }

    @Override
    public String serialization(Boolean data) {
        return String.valueOf(data);
    }

    @Override
    public String getStoreKey() {
        return PersistentKey.IS_FIRST_TIME;
    }
}

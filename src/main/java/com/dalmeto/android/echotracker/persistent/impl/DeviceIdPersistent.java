/*
 * Stores a device id that is chosen once, on the first load with nothing stored, and then kept
 * under the device id key until removed.
 */
package com.dalmeto.android.echotracker.persistent.impl;

import com.dalmeto.android.echotracker.persistent.PersistentKey;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.android.echotracker.util.Utils;

import java.util.UUID;

public class DeviceIdPersistent extends PersistentStorage<String> {

    private OaidPersistent mOaidPersistent;

    public DeviceIdPersistent(OaidPersistent mOaidPersistent) {
        this.mOaidPersistent = mOaidPersistent;
    }
    @Override
    public String getStoreKey() {
        return PersistentKey.DEVICE_ID;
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
    public String create() {
        // Tries the stored OAID first, then the Android ID, then a random UUID; each candidate
        // must pass Utils.isEffectiveId. The OAID is only used if it was committed before this
        // first load.
        String oaid = mOaidPersistent.get();
        if (Utils.isEffectiveId(oaid)) {
            return oaid;
        }
        String androidId = SystemUtils.Device.androidId();
        if (Utils.isEffectiveId(androidId)) {
            return androidId;
        }
        return UUID.randomUUID().toString();
    }

}

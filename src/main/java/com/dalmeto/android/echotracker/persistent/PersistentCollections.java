/*
 * Builds one storage object for each persisted value and hands them out through getters, so
 * callers share a single instance per key. All of them sit on the same StorageManager singleton.
 * The OAID store is passed into the device id store, so a device id created later can reuse a
 * stored OAID.
 */
package com.dalmeto.android.echotracker.persistent;

import android.content.Context;

import com.dalmeto.android.echotracker.persistent.impl.DeviceIdPersistent;
import com.dalmeto.android.echotracker.persistent.impl.FirstTimePersistent;
import com.dalmeto.android.echotracker.persistent.impl.LoginIdPersistent;
import com.dalmeto.android.echotracker.persistent.impl.OaidPersistent;
import com.dalmeto.android.echotracker.persistent.impl.StaticSuperPropertiesPersistent;

public class PersistentCollections {
    private StaticSuperPropertiesPersistent mStaticSuperPropertiesPersistent;
    private LoginIdPersistent mLoginIdPersistent;
    private DeviceIdPersistent mDeviceIdPersistent;
    private OaidPersistent mOaidPersistent;

    private FirstTimePersistent mFirstTimePersistent;

    public PersistentCollections(Context context) {
        mStaticSuperPropertiesPersistent = new StaticSuperPropertiesPersistent();

        mLoginIdPersistent = new LoginIdPersistent();

        mOaidPersistent = new OaidPersistent();

        // Created after mOaidPersistent because DeviceIdPersistent.create reads it; it must be
        // this same instance, since each storage object keeps its own cached value.
        mDeviceIdPersistent = new DeviceIdPersistent(mOaidPersistent);

        mFirstTimePersistent = new FirstTimePersistent();
    }

    public DeviceIdPersistent getDeviceIdPersistent() {
        return mDeviceIdPersistent;
    }

    public FirstTimePersistent getFirstTimePersistent() {
        return mFirstTimePersistent;
    }

    public LoginIdPersistent getLoginIdPersistent() {
        return mLoginIdPersistent;
    }

    public OaidPersistent getOaidPersistent() {
        return mOaidPersistent;
    }

    public StaticSuperPropertiesPersistent getSuperProperties() {
        return mStaticSuperPropertiesPersistent;
    }
}

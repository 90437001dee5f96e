/*
 * Keeps one value in memory and mirrors it as a string under a fixed key in the shared
 * StorageManager. Subclasses supply the key, the default value and the string conversion.
 */
package com.dalmeto.android.echotracker.persistent;

import android.text.TextUtils;

import com.dalmeto.android.echotracker.persistent.storage.IStorage;
import com.dalmeto.android.echotracker.persistent.storage.StorageManager;

public abstract class PersistentStorage<T> implements IPersistentStorage<T>, Provider<T>, Serializer<T> {
    private T mData;
    private IStorage mStorage = StorageManager.getInstance();
    private String mStoreKey;

    public PersistentStorage() {
        // getStoreKey runs here, before subclass fields are assigned, so it must return a
        // constant.
        mStoreKey = getStoreKey();
    }

    @Override
    public void commit(T data) {
        this.mData = data;
        // Locks the shared storage object, so commits, loads and removes of every subclass run one
        // at a time.
        synchronized (mStorage) {
            if(this.mData == null){
                this.mData = create();
            }
            String json = serialization(this.mData);
            // A null or empty string, e.g. from a null default, writes nothing and leaves the old
            // stored value in place.
            if (!TextUtils.isEmpty(json)) {
                mStorage.setString(mStoreKey, json);
            }
        }
    }

    @Override
    public T get() {
        if (mData == null) {
            synchronized (mStorage) {
                String json = mStorage.getString(mStoreKey, null);
                if (TextUtils.isEmpty(json)) {
                    // Nothing is stored, so the default is saved; the nested commit re-enters the
                    // same monitor.
                    commit(mData = create());
                } else {
                    mData = deserialization(json);
                }
            }
        }
        return mData;
    }

    public abstract String getStoreKey();

    @Override
    public void remove() {
        synchronized (mStorage) {
            mStorage.remove(mStoreKey);
            mData = null;
        }
    }
}

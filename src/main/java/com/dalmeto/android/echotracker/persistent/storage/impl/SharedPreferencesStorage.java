/*
 * Adapts a private SharedPreferences file to IStorage. Writes use apply(), which updates the
 * in-memory map at once and saves to disk in the background, so a read right after a write sees
 * the new value.
 */
package com.dalmeto.android.echotracker.persistent.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmeto.android.echotracker.persistent.storage.IStorage;

public class SharedPreferencesStorage implements IStorage {
    private final SharedPreferences mSharedPreferences;
    public SharedPreferencesStorage(Context context, String name) {
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Returns defaultValue when the key is absent.
        return mSharedPreferences.getString(key, defaultValue);
    }

    @Override
    public void remove(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    @Override
    public void setString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }
}

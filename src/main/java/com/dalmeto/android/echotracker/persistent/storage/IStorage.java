/*
 * String key-value store; StorageManager adds caching and locking over the SharedPreferences
 * implementation.
 */
package com.dalmeto.android.echotracker.persistent.storage;

public interface IStorage {
    boolean contains(String key);

    String getString(String key, String defaultValue);

    void setString(String key, String value);

    void remove(String key);
}

/*
 * Process-wide string store that puts a fair lock and a 20-entry LRU read cache in front of a
 * private SharedPreferences file. Reads check the cache, then the file, and cache what they find.
 * Writes and removes go to both, so the cache follows the file. Errors are logged and turned into
 * the default value, false, or a no-op.
 */
package com.dalmeto.android.echotracker.persistent.storage;

import android.text.TextUtils;
import android.util.LruCache;

import com.dalmeto.android.echotracker.persistent.storage.impl.SharedPreferencesStorage;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.RuntimeVariables;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StorageManager implements IStorage {
    private static final int MAX_CACHE_SIZE = 20;
    private static final String SP_NAME = "echotracker";
    private static final String TAG = "StorageManager";
    private IStorage mRealStorage;
    /**
     * Fair, so waiting threads get the lock in arrival order.
     */
    private final Lock mLock = new ReentrantLock(true);
    /**
     * Counts entries and holds at most 20 keys, evicting the least recently used first.
     */
    private LruCache<String, Object> mLruCache = new LruCache<>(MAX_CACHE_SIZE);

    private StorageManager() {
        // Opened with the app context from RuntimeVariables, which must be ready before the first
        // getInstance.
        mRealStorage = new SharedPreferencesStorage(RuntimeVariables.getAppContext(), SP_NAME);
    }

    public static StorageManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public boolean contains(String key) {
        mLock.lock();
        try {
            // Goes straight to the file; the cache is not consulted.
            return mRealStorage.contains(key);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            mLock.unlock();
        }
        return false;
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) return defaultValue;
        String value = defaultValue;
        mLock.lock();
        try {
            Object cacheValue = mLruCache.get(key);
            if (cacheValue instanceof String) {
                ETLog.d(TAG, cacheValue + ": from LruCache");
                value = (String) cacheValue;

            } else {
                // Reads with null so a missing key is told apart from a stored value; only found
                // values are cached, never the default. E.g. a second read of a stored "abc" is
                // served from the cache.
                value = mRealStorage.getString(key, null);
                if (value == null) {
                    value = defaultValue;
                } else {
                    mLruCache.put(key, value);
                }
            }

        } catch (Exception e) {
            ETLog.printStackTrace(e);
            value = defaultValue;
        } finally {
            mLock.unlock();
        }
        return value;
    }

    @Override
    public void remove(String key) {
        if (TextUtils.isEmpty(key)) return;
        mLock.lock();
        try {
            mLruCache.remove(key);
            mRealStorage.remove(key);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void setString(String key, String value) {
        // Empty keys or values are dropped silently, so an empty string cannot be stored.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        mLock.lock();
        try {
            mRealStorage.setString(key, value);
            mLruCache.put(key, value);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            mLock.unlock();
        }
    }

    private static class Holder {
        private static final StorageManager INSTANCE = new StorageManager();
    }
}

/*
 * Keeps a single string behind a fair read-write lock, while subclasses supply the actual storage
 * through doRead and doWrite. get waits at most 50 ms for the read lock and falls back to an empty
 * string. set waits without a timeout for the write lock. Because of the lock, a read never
 * overlaps a write.
 */
package com.ishumei.smantifraud.storage2;

import android.text.TextUtils;

import com.ishumei.smantifraud.common.store.api.StringStore;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class SafeStringStore implements StringStore {
    /**
     * In fair mode the lock is granted roughly in arrival order, so a steady stream of readers
     * cannot starve a waiting writer.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(true);

    protected abstract String doRead();

    protected abstract void doWrite(String data);

    // Returns an empty string if the read lock is not acquired within 50 ms or reading fails.
    @Override
    public final String get() {
        String value = "";
        try {
            if (lock.readLock().tryLock(50L, TimeUnit.MILLISECONDS)) {
                try {
                    value = doRead();
                } finally {
                    lock.readLock().unlock();
                }
            }
        } catch (Exception ignored) {
            value = "";
        }
        return value;
    }

    @Override
    public void set(String data) {
        // Null or empty data is dropped, so this method can never clear a stored value.
        if (!TextUtils.isEmpty(data)) {
            try {
                lock.writeLock().lock();
                doWrite(data);
            } catch (Exception ignored) {

            } finally {
                lock.writeLock().unlock();
            }
        }
    }

}

package com.dalmeto.android.echotracker.persistent;

/**
 * Typed value kept under one storage key, read, written and removed as a whole.
 */
public interface IPersistentStorage<T> {
    /**
     * commit data to persistence storage
     *
     * @param data : persistence data
     */
    void commit(T data);

    /**
     * persistence data saved on disk.
     */
    T get();

    /**
     * remove data from disk.
     */
    void remove();
}

package com.dalmeto.sdk.device.info.lazy.impl;

import com.dalmeto.sdk.device.info.lazy.Function0;
import com.dalmeto.sdk.device.info.lazy.Lazy;

/**
 * ***************************************************************
 * SynchronizedLazyImpl
 * ***************************************************************
 */
public class SynchronizedLazyImpl<T> implements Lazy<T> {
    private final Object lock;
    private final Function0<? extends T> initializer;
    /**
     * volatile so that isInitialized() and getValue() see the latest write, including a lock-free
     * reset().
     */
    protected volatile Object value = LazyUtil.UNINITIALIZED_VALUE;

    public SynchronizedLazyImpl(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.lock = this;
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        this.initializer = initializer;
        this.lock = lock == null ? this : lock;
    }

    @Override
    public T getValue() {
        // The check and the assignment share the lock, so concurrent callers run the initializer
        // once. If it throws, value stays unset and the next call retries.
        synchronized (lock) {
            Object v = value;
            if (v == LazyUtil.UNINITIALIZED_VALUE) {
                v = initializer.invoke();
                value = v;
            }
            // Returns the local copy, so a reset() on another thread can't make this return the
            // sentinel.
            return (T) v;
        }
    }

    @Override
    public boolean isInitialized() {
        // Lock-free, so the answer may change right after it is returned.
        return value != LazyUtil.UNINITIALIZED_VALUE;
    }

    @Override
    public String toString() {
        if (isInitialized()) {
            return String.valueOf(value);
        } else {
            return "Lazy value not initialized.";
        }
    }

}

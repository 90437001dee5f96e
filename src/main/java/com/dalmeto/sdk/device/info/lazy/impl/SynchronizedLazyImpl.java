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
     * volatile so that isInitialized() and the read after the lock see the latest write without
     * locking.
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
            if (value == LazyUtil.UNINITIALIZED_VALUE) {
                value = initializer.invoke();
            }
        }
        // This read happens outside the lock, and volatile keeps it current.
        return (T) value;
    }

    @Override
    public boolean isInitialized() {
        // Lock-free, so the answer may change right after it is returned.
        return value != LazyUtil.UNINITIALIZED_VALUE;
    }

    @Override
    public String toString() {
        if (isInitialized()) {
            return value.toString();
        } else {
            return "Lazy value not initialized.";
        }
    }

}

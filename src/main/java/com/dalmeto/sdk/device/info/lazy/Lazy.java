/*
 * Describes a value computed on first getValue() and cached afterwards. The static factories build
 * synchronized implementations: the one-argument forms lock on the returned object, while the
 * two-argument forms use the given lock so several lazies can share one monitor.
 */
package com.dalmeto.sdk.device.info.lazy;

import com.dalmeto.sdk.device.info.lazy.impl.SynchronizedLazyImpl;
import com.dalmeto.sdk.device.info.lazy.impl.SynchronizedResetLazyImpl;

/**
 * ***************************************************************
 * Lazy
 * ***************************************************************
 */
public interface Lazy<T> {
    T getValue();
    boolean isInitialized();

    static <R> Lazy<R> lazy(Function0<? extends R> initializer) {
        return new SynchronizedLazyImpl(initializer);
    }

    static <R> Lazy<R> lazy(Object lock, Function0<? extends R> initializer) {
        return new SynchronizedLazyImpl<R>(initializer, lock);
    }

    static <R> ResetLazy<R> resetLazy(Function0<? extends R> initializer) {
        return new SynchronizedResetLazyImpl(initializer);
    }

    static <R> ResetLazy<R> resetLazy(Object lock, Function0<? extends R> initializer) {
        return new SynchronizedResetLazyImpl(initializer, lock);
    }
}

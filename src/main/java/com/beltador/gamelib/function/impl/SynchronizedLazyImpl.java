/*
 * Lazy holder that runs its initializer on the first getValue and keeps the result, all under one
 * lock. The volatile field lets isInitialized and toString read the value without locking. If the
 * initializer throws, the sentinel stays in place and the next call runs it again.
 */
package com.beltador.gamelib.function.impl;

import androidx.annotation.NonNull;

import com.beltador.gamelib.function.Function0;
import com.beltador.gamelib.function.Lazy;

public class SynchronizedLazyImpl<T> implements Lazy<T> {

    private final Function0<? extends T> initializer;

    protected volatile Object value = LazyUtil.UNINITIALIZED_VALUE;

    private final Object lock;

    public SynchronizedLazyImpl(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.lock = this;
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        this.initializer = initializer;
        // A null lock falls back to this instance, the same as the one-argument constructor.
        this.lock = lock != null ? lock : this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getValue() {
        synchronized (lock) {
            if (value == LazyUtil.UNINITIALIZED_VALUE) {
                // A null result is stored and counts as initialized, because only the sentinel
                // marks the unset state.
                value = initializer.invoke();
            }
        }
        return (T) value;
    }

    @Override
    public boolean isInitialized() {
        return value != LazyUtil.UNINITIALIZED_VALUE;
    }

    @NonNull
    @Override
    public String toString() {
        if (isInitialized()) {
            return String.valueOf(value);
        }
        return "Lazy value not initialized.";
    }

}

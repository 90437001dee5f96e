/*
 * Adds reset() to the synchronized lazy value. reset() writes the sentinel back without taking the
 * lock and relies on the inherited volatile field. The next getValue() then reruns the initializer
 * under the lock. A cached null is kept, since only the sentinel triggers recomputation.
 */
package com.dalmeto.sdk.device.info.lazy.impl;

import com.dalmeto.sdk.device.info.lazy.Function0;
import com.dalmeto.sdk.device.info.lazy.ResetLazy;

/**
 * ***************************************************************
 * SynchronizedResetLazyImpl
 *
 * It doesn't need to add volatile,
 * SynchronizedLazyImpl class has already added
 * ***************************************************************
 */
public class SynchronizedResetLazyImpl<T> extends SynchronizedLazyImpl<T> implements ResetLazy<T> {

    public SynchronizedResetLazyImpl(Function0<? extends T> initializer) {
        super(initializer);
    }

    public SynchronizedResetLazyImpl(Function0<? extends T> initializer, Object lock) {
        super(initializer, lock);
    }

    @Override
    public void reset() {
        value = LazyUtil.UNINITIALIZED_VALUE;
    }
}

/*
 * A Lazy whose reset() drops the cached value, so the next getValue() recomputes it.
 */
package com.dalmeto.sdk.device.info.lazy;

/**
 * ***************************************************************
 * ResetLazy
 * ***************************************************************
 */
public interface ResetLazy<T> extends Lazy<T> {
    void reset();
}

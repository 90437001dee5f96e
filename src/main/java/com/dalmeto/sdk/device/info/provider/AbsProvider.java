package com.dalmeto.sdk.device.info.provider;

import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.util.DLog;

/**
 * ***************************************************************
 * AbsProvider
 * ***************************************************************
 */
public abstract class AbsProvider<T> implements IProvider<T> {

    @Override
    public boolean hasEnv() {
        // By default a provider always has its environment. Subclasses override this to skip
        // onInitialize().
        return true;
    }

    /**
     * initialize() can be called multiple times,
     * So it needs to ensure thread safety
     */
    @Override
    public final synchronized void initialize() {
        // Synchronized per provider, so onInitialize() never overlaps with itself, but it runs
        // again on every call.
        if (hasEnv()) {
            onInitialize();
            DLog.i(getClass().getSimpleName() + ": initialize");
        } else {
            DLog.i(getClass().getSimpleName() + ": doesn't have an environment");
        }
    }

    /**
     * Empty hook that runs only when hasEnv() returns true.
     */
    public void onInitialize() {}

    /**
     * Some Provider only has a value, doesn't provide a set way
     * @param value
     */
    @Override
    public void setValue(Object value) {
    }

}

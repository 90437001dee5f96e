/*
 * Gives compat callers the executor that SdkExecutors returns as its default, through one instance
 * created when the class loads.
 */
package com.beltador.compat.concurrent;

import com.beltador.gamelib.internal.SdkExecutors;

import java.util.concurrent.ExecutorService;

public class SDKExecutorSupplier {
    private static final SDKExecutorSupplier INSTANCE = new SDKExecutorSupplier();

    public static SDKExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public ExecutorService forBackgroundTasks() {
        return SdkExecutors.getDefaultExecutorService();
    }
}

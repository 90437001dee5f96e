/*
 * One process-wide cached thread pool, created when the class loads and shared by every caller.
 */
package com.beltador.gamelib.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared executor for SDK background work.
 */
public class SdkExecutors {
    /**
     * Makes threads on demand and reuses idle ones; nothing here shuts it down.
     */
    private static final ExecutorService DEFAULT = Executors.newCachedThreadPool();

    public static ExecutorService getDefaultExecutorService() {
        return DEFAULT;
    }
}

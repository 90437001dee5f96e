/*
 * Creates threads named after the factory's name plus a counter: the name tlog gives tlog-1,
 * tlog-2 and so on.
 */
package com.beltador.gamelib.utils.tlog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the TLog worker threads "name-n".
 */
public class TLogThreadFactory implements ThreadFactory {
    private final String name;
    /**
     * Atomic, so threads created at the same time still get distinct numbers.
     */
    private final AtomicInteger count = new AtomicInteger();

    public TLogThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + "-" + count.incrementAndGet());
    }
}

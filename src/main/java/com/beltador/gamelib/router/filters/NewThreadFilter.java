/*
 * Hands each routed call to a pool thread, so the wrapped source runs off the caller's thread.
 */
package com.beltador.gamelib.router.filters;

import com.beltador.gamelib.utils.youth.RouterRunnable;
import com.talrarex.router.filter.RouterFilter;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewThreadFilter extends RouterFilter {

    /**
     * A SynchronousQueue holds no tasks, so each call reuses an idle thread or starts a new one
     * without limit. Idle threads end after 5 minutes.
     */
    Executor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            5, TimeUnit.MINUTES,
            new SynchronousQueue<>());

    @Override
    public void process(String router, String params) {
        executor.execute(new RouterRunnable(router, () -> source.process(router, params)));
    }
}

/*
 * Builds ThreadPoolExecutor instances. The single variants create a one-thread pool with an
 * unbounded LinkedBlockingQueue and a 20-second keep-alive, and both go through newExecutor, which
 * also sets whether core threads may time out. Threads are named by SimpleThreadFactory, which
 * gives every thread the same name, or by the platform default factory.
 */
package com.beltador.gamelib.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {

    /**
     * Keep-alive in seconds. Core and maximum sizes are equal here, so it only matters when
     * core-thread timeout is enabled.
     */
    private static final long DEFAULT_KEEP_ALIVE_TIME = 20;

    /**
     * With one core and one maximum thread and an unbounded queue, tasks run one at a time in
     * submission order and are queued rather than rejected while the pool runs. With
     * allowShutdownIfIdle the thread ends after 20 idle seconds, and a new thread is started for
     * the next task.
     */
    public static ThreadPoolExecutor single(String name, boolean allowShutdownIfIdle) {
        return newExecutor(1,
                1,
                DEFAULT_KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                defaultQueue(),
                defaultFactory(name),
                allowShutdownIfIdle);
    }

    public static ThreadPoolExecutor single(boolean allowShutdownIfIdle) {
        return newExecutor(1,
                1,
                DEFAULT_KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                defaultQueue(),
                Executors.defaultThreadFactory(),
                allowShutdownIfIdle);
    }

    public static ThreadFactory defaultFactory(String name) {
        return new SimpleThreadFactory(name);
    }

    /**
     * The queue is unbounded, so a pool that uses it never grows beyond its core size.
     */
    public static BlockingQueue<Runnable> defaultQueue() {
        return new LinkedBlockingQueue<Runnable>();
    }

    public static ThreadPoolExecutor newExecutor(int corePoolSize, int maximumPoolSize,
                                                 long keepAliveTime, TimeUnit unit,
                                                 BlockingQueue<Runnable> workQueue,
                                                 ThreadFactory threadFactory,
                                                 boolean allowCoreThreadTimeOut) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, workQueue, threadFactory);
        executor.allowCoreThreadTimeOut(allowCoreThreadTimeOut);
        return executor;
    }
	
	/**
	 * Every thread it creates gets the same name, with all other settings left at the Thread
	 * constructor's defaults.
	 */
	public static class SimpleThreadFactory implements ThreadFactory {
		
		private final String name;
		
		public SimpleThreadFactory(String name) {
			this.name = name;
		}

		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, name);
		}
		
	}
}

/*
 * Runs SDK work serially on one lazily created HandlerThread; execute, submit and postDelayed all
 * queue onto the same Handler, so tasks run one at a time in posting order.
 */
package com.dalmeto.sdk.advert.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class TaskManager {

    private Handler mBackgroundHandler;
    private Looper mLooper;

    private TaskManager() {
        start();
    }

    private static class SingletonHolder {
        private static final TaskManager INSTANCE = new TaskManager();
    }

    public static TaskManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void start() {
        HandlerThread handlerThread = new HandlerThread("advert-thread");
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so the Handler exists
        // before the constructor returns.
        mLooper = handlerThread.getLooper();
        mBackgroundHandler = new Handler(mLooper);
    }

    public void execute(Runnable task) {
        mBackgroundHandler.post(task);
    }

    public Looper getLooper() {
        return mLooper;
    }

    /**
     * Blocking on the returned Future from a task already running on advert-thread would wait
     * forever, because the FutureTask can only run after that task ends.
     */
    public <T> Future<T> submit(Callable<T> task) {
        FutureTask<T> futureTask = new FutureTask<>(task);
        mBackgroundHandler.post(futureTask);
        return futureTask;
    }

    public void postDelayed(Runnable r, long delayMillis) {
        mBackgroundHandler.postDelayed(r, delayMillis);
    }
}

/*
 * Runs queued upload tasks on a bounded worker pool under an adjustable concurrency cap, as one
 * process-wide instance. enqueue adds tasks to a blocking queue and refuses them once waiting plus
 * running tasks reach the batch limit. A single loop thread takes a semaphore permit, then the
 * next task, and hands the task to the pool. There the registered TaskConsumer handles it and the
 * permit is returned. setConcurrencyLevel grows or shrinks the permit total between 1 and the high
 * level. If no consumer is set, a taken task finishes without being consumed.
 */
package com.dalmeto.sdk.oss.concurrent;

import com.dalmeto.sdk.oss.api.model.BatchConfig;
import com.dalmeto.sdk.oss.api.model.ConcurrencyLevel;
import com.dalmeto.sdk.oss.api.model.FileElement;
import com.dalmeto.sdk.oss.model.TaskModel;
import com.dalmeto.sdk.oss.util.OssLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskCoordinator {

    // 默认最低并发数
    private final int mLowConcurrency = 1;
    /**
     * Unbounded; the batch-limit check in enqueue is the only size check here.
     */
    private final BlockingQueue<TaskModel> mBlockingQueue = new LinkedBlockingQueue<>();

    private final int mHighConcurrency; // Maximum concurrency (optimal)
    private final int mMediumConcurrency; // Maximum concurrency (medium)
    private final ResizableSemaphore mSemaphore; // The concurrency control
    // The thread pool that performs the task
    private final ThreadPoolExecutor mThreadPoolExecutor;

    private volatile int mCurrentConcurrency; // Current concurrency

    private AtomicBoolean mIsShutdown = new AtomicBoolean(false);

    private BatchConfig mBatchConfig =  new BatchConfig();

    /**
     * Tasks taken from the queue whose worker has not finished yet; enqueue counts them together
     * with the queue size against the batch limit.
     */
    private AtomicInteger mInConsumptionCount = new AtomicInteger(0);

    // Singular task consumer
    private TaskConsumer mTaskConsumer;

    // The loop thread that moves queued tasks to the pool
    private volatile Thread mLoopThread;

    // Can dynamically adjust the signal quantity
    private static class ResizableSemaphore extends Semaphore {
        ResizableSemaphore(int permits) {
            super(permits);
        }

        /**
         * Made reachable from this class so the permit total can be lowered without waiting for
         * running tasks to release theirs.
         */
        @Override
        protected void reducePermits(int reduction) {
            super.reducePermits(reduction);
        }
    }

    private TaskCoordinator() {
        int cpuCores = Runtime.getRuntime().availableProcessors();
        // Example: 8 cores give high 7 and medium 4; 1 or 2 cores give high 1 and medium 1.
        mHighConcurrency = Math.max(1, cpuCores - 1);
        mMediumConcurrency = (int)Math.ceil(cpuCores/(double) 2);

        OssLog.d("HighConcurrency:" + mHighConcurrency  + ", MediumConcurrency:" + mMediumConcurrency);

        mCurrentConcurrency = mMediumConcurrency;
        mSemaphore = new ResizableSemaphore(mCurrentConcurrency);

        // The pool size equals the high level, so it can run as many tasks as the semaphore can
        // ever allow; idle core threads end after 30 seconds.
        mThreadPoolExecutor = new ThreadPoolExecutor(mHighConcurrency, mHighConcurrency, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new ConsumerThreadFactory());
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);

        startConsumer();
    }


    public static TaskCoordinator getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final TaskCoordinator INSTANCE = new TaskCoordinator();
    }

    public synchronized void setTaskConsumer(TaskConsumer consumer) {
        this.mTaskConsumer = consumer;
    }

    /**
     * Later enqueue calls check against the new batch limit, and the new concurrency level is
     * applied at once.
     */
    public void setBatchConfig(BatchConfig batchConfig) {
        mBatchConfig = batchConfig;
        // Concurrency level
        setConcurrencyLevel(mBatchConfig.getConcurrencyLevel());
    }

    public interface OnEnqueueListener {
        void enqueueFail();
    }


    public void enqueue(TaskModel taskModel, OnEnqueueListener listener) {
        try {
            // Example: with a limit of 1000, 998 queued and 2 in consumption, the sum 1000 is not
            // below the limit, so the listener is told instead.
            if (mBlockingQueue.size() + mInConsumptionCount.get() < mBatchConfig.getBatchLimit()) {
                mBlockingQueue.offer(taskModel);
            } else {
                listener.enqueueFail();
            }
        } catch (Exception e) {
            OssLog.printStackTrace(e);
        }
    }

    /**
     * Clear the queue
     *
     * 清空队列
     *
     * @return
     */
    public List<TaskModel> clear() {
        // Only waiting tasks are copied and cleared; tasks already handed to the pool keep
        // running.
        List<TaskModel> removeList = new ArrayList<>(mBlockingQueue);
        mBlockingQueue.clear();
        return removeList;
    }

    /**
     * Remove the specified tasks
     *
     * 删除指定的任务
     *
     * @param fileElements
     * @return
     */
    public List<TaskModel> removeAll(List<FileElement> fileElements) {
        List<TaskModel> removedList = new ArrayList<>();

        Iterator<TaskModel> it = mBlockingQueue.iterator();
        while (it.hasNext()) {
            TaskModel taskModel = it.next();
            // Each match removes one entry from the caller's list, so a file listed once drops at
            // most one queued task, and the list ends up holding only the unmatched elements.
            if(fileElements.remove(taskModel.file)) {
                removedList.add(taskModel);
                it.remove();
            }
        }

        return removedList;
    }

    private void startConsumer() {
        mLoopThread = new Thread(() -> {
            while (!mIsShutdown.get()) {
                try {
                    // The permit is taken before the task, so the loop waits for a free slot
                    // instead of holding a task it cannot run yet.
                    mSemaphore.acquire(); // The signal amount is not sufficient will block
                    TaskModel taskModel = mBlockingQueue.take(); // Retrieve the task
                    // Counted before the handoff, so enqueue still sees the task while it moves
                    // from the queue to the pool.
                    mInConsumptionCount.incrementAndGet();
                    mThreadPoolExecutor.execute(() -> {
                        try {
                            TaskConsumer taskConsumer = mTaskConsumer;
                            if (taskConsumer != null) {
                                taskConsumer.consume(taskModel);
                            }
                        } finally {
                            // Runs in finally, so the permit and the count come back even if
                            // consume throws.
                            mSemaphore.release();
                            mInConsumptionCount.decrementAndGet();
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupt from shutdown ends the wait here; the loop then checks the
                    // shutdown flag again and exits.
                    OssLog.printStackTrace(e);
                }
            }
        }, "LoopThread");
        mLoopThread.start();
    }

    public void shutdown() {
        mIsShutdown.set(true);
        // The interrupt wakes the loop thread out of acquire or take so it sees the flag; the pool
        // then finishes tasks already submitted but takes no new ones.
        mLoopThread.interrupt();
        mThreadPoolExecutor.shutdown();
    }


    public void setConcurrencyLevel(ConcurrencyLevel level) {
        switch (level) {
            case HIGH -> adjustConcurrency(mHighConcurrency);
            case MEDIUM -> adjustConcurrency(mMediumConcurrency);
            case LOW -> adjustConcurrency(mLowConcurrency);
        }
    }

    // Dynamic adjustment of parallel
    private synchronized void adjustConcurrency(int newLevel) {
        if (newLevel == mCurrentConcurrency) {
            return;
        }

        if (newLevel < mLowConcurrency || newLevel > mHighConcurrency) {
            OssLog.e("Concurrency level must be 1-" + mHighConcurrency);
            return;
        }

        // Example: moving from 4 to 7 releases 3 permits. Moving from 4 to 1 removes 3, which can
        // push available permits below zero while tasks run, so new tasks wait until enough of
        // them finish.
        int diff = newLevel - mCurrentConcurrency;
        if (diff > 0) {
            mSemaphore.release(diff);
        } else if (diff < 0) {
            mSemaphore.reducePermits(-diff);
        }
        mCurrentConcurrency = newLevel;
        OssLog.i("Concurrency level changed to: " + newLevel);
    }

    private static class ConsumerThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Numbers keep rising over the pool's life, since idle threads time out and new ones
            // get the next number.
            thread.setName("ConsumerWorker-" + counter.getAndIncrement());
            return thread;
        }
    }
}

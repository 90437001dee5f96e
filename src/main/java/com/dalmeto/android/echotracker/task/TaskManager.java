/*
 * Process-wide FIFO queue of tasks shared by all dispatchers.
 */
package com.dalmeto.android.echotracker.task;

import com.dalmeto.android.echotracker.util.ETLog;

import java.util.concurrent.LinkedBlockingQueue;

public class TaskManager {
    /**
     * Unbounded in practice (capacity Integer.MAX_VALUE), so put does not wait for space.
     */
    private LinkedBlockingQueue<Task> mTaskQueue;

    private TaskManager() {
        mTaskQueue = new LinkedBlockingQueue<Task>();
    }

    public static TaskManager getInstance() {
        return Holder.instance;
    }

    public void enqueue(Task task) {
        try {
            mTaskQueue.put(task);
        } catch (InterruptedException e) {
            ETLog.printStackTrace(e);
        }
    }

    public boolean isEmpty() {
        return mTaskQueue.isEmpty();
    }

    public int size() {
        return mTaskQueue.size();
    }

    public Task take() {
        try {
            // Blocks the caller until a task is queued; if the thread is interrupted, the error is
            // logged and null is returned.
            return mTaskQueue.take();
        } catch (InterruptedException e) {
            ETLog.printStackTrace(e);
        }
        return null;
    }

    private static class Holder {
        private static final TaskManager instance = new TaskManager();
    }
}

/*
 * Runs queued tasks one after another on a dedicated background thread. start posts a loop
 * message. Each time that message is handled, the handler blocks on TaskManager.take, runs the
 * task and posts the message again. Tasks therefore run in queue order, and a slow task holds up
 * the rest.
 */
package com.dalmeto.android.echotracker.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

public class TaskDispatcher {
    private TaskManager mTaskManager;
    private Handler mLooperHandler;
    private HandlerThread mHandlerThread;
    private AtomicBoolean mIsStopped = new AtomicBoolean(false);
    private static final int WHAT_LOOPER = 1001;

    public TaskDispatcher() {
        mTaskManager = TaskManager.getInstance();
    }

    public void start() {
        // Does nothing if already started.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("TaskLooperThread");
            mHandlerThread.start();
            mLooperHandler = new LooperHandler(mHandlerThread.getLooper());
            mIsStopped.set(false);
            mLooperHandler.sendEmptyMessage(WHAT_LOOPER);
        }
    }

    public void stop() {
        if (mHandlerThread != null) {
            // The flag is set before quit so a handler still blocked in take knows not to run what
            // it receives.
            mIsStopped.set(true);
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    public class LooperHandler extends Handler {
        public LooperHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOOPER) {
                Task task = mTaskManager.take();
                if (!mIsStopped.get()) {
                    task.run();
                    sendEmptyMessage(WHAT_LOOPER);
                } else {
                    // taken after stop(): back to the queue for the next dispatcher
                    mTaskManager.enqueue(task);
                }
            }
        }
    }
}

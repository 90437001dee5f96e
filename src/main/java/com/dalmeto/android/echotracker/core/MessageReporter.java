/*
 * Schedules uploads on one background thread and hands them to an ISender once checks pass. The
 * public flush methods wrap a message code in an Android Message and post it to a worker whose
 * Handler runs on its own HandlerThread, and the handler turns that code into one or two sendData
 * calls. Each send first checks that a server URL is configured, that the network is up and that
 * the current network type is allowed by the policy mask.
 */
package com.dalmeto.android.echotracker.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.sender.ISender;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.NetworkUtils;

public class MessageReporter {

    private static final String TAG = "MessageReporter";
    /**
     * FLUSH_QUEUE sends with isApp true and then false, while FLUSH_INSTANT sends only with true.
     */
    private static final int FLUSH_QUEUE = 1;
    private static final int FLUSH_INSTANT = 2;

    private ContextHolder mContextHolder;
    private Context mContext;
    private MessageWorker mMessageWorker;
    private ISender mSender;

    public MessageReporter(ContextHolder contextHolder, ISender sender) {
        this.mContextHolder = contextHolder;
        this.mContext = mContextHolder.getContext();
        this.mMessageWorker = new MessageWorker();
        this.mSender = sender;
    }

    /**
     * Returns false at the first failing check, so an empty URL is logged even when offline. The
     * config is read again on each call, so changes made through updateConfig apply from the next
     * send on.
     */
    private boolean checkSendCondition() {
        if (TextUtils.isEmpty(mContextHolder.getConfig().getServerUrl())) {
            ETLog.e("serverUrl is empty");
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ETLog.e("network invalidation");
            return false;
        }

        String networkType = NetworkUtils.networkType(mContext);
        if (!NetworkUtils.isShouldFlush(networkType, mContextHolder.getConfig().getNetworkTypePolicy())) {
            ETLog.e(TAG, String.format("Invalid NetworkType = %s", networkType));
            return false;
        }
        return true;
    }

    private void sendData(boolean isApp) {
        if (!checkSendCondition()) {
            return;
        }

        mSender.doSend(isApp);
    }

    private class MessageWorker {
        private final Object mHandlerLock = new Object();
        private Handler mHandler;

        MessageWorker() {
            // Started once for each reporter. All handleMessage calls run in order on this thread,
            // so sends never overlap.
            HandlerThread handlerThread = new HandlerThread("MessageWorker", Thread.NORM_PRIORITY);
            handlerThread.start();
            mHandler = new MessageHandler(handlerThread.getLooper());
        }

        /**
         * The lock guards mHandler, and while it is null the message is logged and dropped.
         */
        void sendMessage(Message message) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    ETLog.e(TAG, "Dead worker dropping a message: " + message.what);
                } else {
                    mHandler.sendMessage(message);
                }
            }
        }

        void sendMessageOnce(Message message, long defaultFlushInterval) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    ETLog.e(TAG, "Dead worker dropping a message: " + message.what);
                } else {
                    // A delayed message is queued only if none with the same code is already
                    // pending, so repeated calls collapse into one flush. With a 15 s interval,
                    // calls at 0 s and 5 s give a single flush at 15 s.
                    if (!mHandler.hasMessages(message.what)) {
                        mHandler.sendMessageDelayed(message, defaultFlushInterval);
                    }
                }
            }
        }

        private class MessageHandler extends Handler {

            MessageHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case FLUSH_QUEUE:
                            sendData(true);
                            sendData(false);
                            break;
                        case FLUSH_INSTANT:
                            sendData(true);
                            break;
                        default:
                            break;
                    }
                } catch (RuntimeException e) {
                    ETLog.printStackTrace(e);
                }
            }
        }

    }

    /**
     * Queues an immediate FLUSH_QUEUE that sends both kinds. This message is not deduplicated.
     */
    public void flush() {
        Message message = Message.obtain();
        message.what = FLUSH_QUEUE;
        mMessageWorker.sendMessage(message);
    }

    public void flushInstantEvent() {
        Message message = Message.obtain();
        message.what = FLUSH_INSTANT;
        mMessageWorker.sendMessage(message);
    }

    /**
     * isApp true posts an immediate flush. false posts a flush delayed by the configured interval,
     * and it is skipped if one is already pending.
     */
    public void flushMessageEvent(boolean isApp) {
        Message message = Message.obtain();
        message.what = FLUSH_QUEUE;
        if (isApp) {
            mMessageWorker.sendMessage(message);
        } else {
            mMessageWorker.sendMessageOnce(message, mContextHolder.getConfig().getFlushInterval());
        }
    }

}

/*
 * Uploads stored events one at a time on TaskManager. flush loads the row returned by loadFirstRow
 * and checks that it is complete, not already uploading, and that a base URL and the network are
 * available. It then marks the row with status 1 and sends it with AutoRetryEventEmitter. On
 * success the row is deleted and flush runs again, moving on to the next row. On final failure the
 * status goes back to 0 so a later flush can resend it.
 */
package com.dalmeto.sdk.advert.core.emit;

import android.text.TextUtils;

import com.dalmeto.sdk.advert.core.AdvertContext;
import com.dalmeto.sdk.advert.db.Event;
import com.dalmeto.sdk.advert.db.EventDao;
import com.dalmeto.sdk.advert.log.AdLog;
import com.dalmeto.sdk.advert.network.model.BaseResult;
import com.dalmeto.sdk.advert.task.TaskManager;
import com.dalmeto.sdk.advert.util.NetworkUtils;

/**
 * 事件发射门面
 */
public class EventEmitterFacade {
    public AdvertContext mAdvertContext;

    private EventDao mEventDao;

    public EventEmitterFacade(AdvertContext context) {
        mAdvertContext = context;
        mEventDao = context.getEventDao();
    }

    public void flush() {
        TaskManager.getInstance().execute(() -> {
            // Only this row is considered. If it is blocked, flush stops without looking at any
            // later rows.
            Event firstEvent = mEventDao.loadFirstRow();
            if (firstEvent == null) {
                return;
            }

            boolean flushCondition = checkFlushCondition(firstEvent);
            if (!flushCondition) {
                return;
            }

            // 标记上报状态中
            firstEvent.status = 1;
            // Saving status 1 before sending makes any concurrent flush see the row as in upload
            // and stop, so the row is not sent twice.
            mEventDao.updateEvent(firstEvent);
            AdLog.i("flush:" + firstEvent);
            AutoRetryEventEmitter retryEventEmitter = new AutoRetryEventEmitter(mAdvertContext,
                    mAdvertContext.getConfig().getMaxRetryCount(), new EmitterCallback() {
                @Override
                public void onSuccess(BaseResult result) {
                    deleteEvent(firstEvent);
                    flush();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // No further attempt is made here beyond the retry budget; the row waits for
                    // the next flush call.
                    resetUploadStatue(firstEvent);
                }
            });
            retryEventEmitter.startEmit(firstEvent);
        });
    }

    /**
     * 检查事件是否允许刷新
     */
    private boolean checkFlushCondition(Event event) {
        if (event.completion == 0) {
            // 事件未完善
            return false;
        }

        if (event.status == 1) {
            // 已在上报队列中
            return false;
        }

        // The base URL comes from the current config on every check.
        if (TextUtils.isEmpty(mAdvertContext.getConfig().getBaseUrl())) {
            AdLog.e("advertising report baseUrl is empty");
            return false;
        }

        if (!NetworkUtils.isNetworkAvailable(mAdvertContext.getContext())) {
            AdLog.e("network invalidation");
            return false;
        }

        return true;
    }

    private void deleteEvent(Event event) {
        TaskManager.getInstance().execute(() -> mEventDao.deleteEvent(event));
    }

    private void resetUploadStatue(Event event) {
        TaskManager.getInstance().execute(() -> {
            event.status = 0;
            mEventDao.updateEvent(event);
        });
    }
}

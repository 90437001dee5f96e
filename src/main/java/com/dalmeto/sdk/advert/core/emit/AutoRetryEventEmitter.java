/*
 * Sends one stored event and retries failed attempts after one second until the retry budget is
 * used up. startEmit records the event and creates the emitter. Every attempt reports to the
 * internal callback, which forwards success to the caller; on failure it either schedules another
 * attempt or forwards the final failure. Retries resend mEvent, so each instance serves a single
 * event.
 */
package com.dalmeto.sdk.advert.core.emit;

import android.os.Handler;

import com.dalmeto.sdk.advert.core.AdvertContext;
import com.dalmeto.sdk.advert.db.Event;
import com.dalmeto.sdk.advert.log.AdLog;
import com.dalmeto.sdk.advert.network.model.BaseResult;
import com.dalmeto.sdk.advert.util.TrackUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class AutoRetryEventEmitter {
    /**
     * 毫秒
     */
    private static final long RETRY_INTERVAL = 1000;

    /**
     * Retries left, counted down on each failed attempt.
     */
    private AtomicInteger mMaxRetryCount;

    private AdvertContext mAdvertContext;

    private EmitterCallback mEmitterCallback;

    private IEventEmitter mEventEmitter;

    private Event mEvent;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * delayed retries run on that thread.
     */
    private Handler mHandler = new Handler();

    public AutoRetryEventEmitter(AdvertContext context, int maxRetryCount, EmitterCallback emitterCallback) {
        mAdvertContext = context;
        mMaxRetryCount = new AtomicInteger(maxRetryCount);
        mEmitterCallback = emitterCallback;
    }

    private EmitterCallback mRetryEmitterCallback = new EmitterCallback() {
        @Override
        public void onSuccess(BaseResult result) {
            if (mEmitterCallback != null) {
                mEmitterCallback.onSuccess(result);
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            // getAndDecrement returns the count before the decrement. With a budget of 3, failures
            // see 3, 2 and 1 and retry; the fourth sees 0 and gives up, so there are at most four
            // attempts. A budget of 0 or less means no retry.
            int residueRetryCount = mMaxRetryCount.getAndDecrement();
            AdLog.e("onFailure:errorCode = " + errorCode
                    + " , errorMsg = " + errorMsg
                    + ", residueRetryCount = " + residueRetryCount);
            if (residueRetryCount > 0) {
                doRetryEmit(mEvent);
            } else {
                if (mEmitterCallback != null) {
                    mEmitterCallback.onFailure(errorCode, errorMsg);
                }
            }

            // This is tracked on every failed attempt, including the ones that will be retried.
            TrackUtils.trackClientUIEvent(mEvent.type, errorCode, errorMsg);
        }
    };

    public void startEmit(Event event) {
        mEvent = event;
        mEventEmitter = EventEmitterFactory.create(mAdvertContext);
        mEventEmitter.emit(event, mRetryEmitterCallback);
    }

    private void doRetryEmit(Event event) {
        mHandler.postDelayed(() -> {
            // The retry reuses the emitter created in startEmit.
            mEventEmitter.emit(event, mRetryEmitterCallback);
        }, RETRY_INTERVAL);
    }
}

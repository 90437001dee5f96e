package com.beltador.gamelib.proguard;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * Subscribers for requests whose outcome is not used.
 */
public class RxCallback {
    /**
     * Takes every value and ignores values, errors and completion.
     */
    public static <T> FlowableSubscriber<T> notCare() {
        return new FlowableSubscriber<T>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(T t) {
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        };
    }
}

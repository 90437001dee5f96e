/*
 * Callers keep the returned Disposable to cancel the request; PCUser sends its account requests
 * through here.
 */
package com.beltador.eki_library.model.networkTool;

import com.beltador.eki_library.log.PGLog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and hands the result to the consumers on the main thread.
 */
public class SimpleRequestPoster {
    public static <T> Disposable commit(Flowable<T> flowable, Consumer<? super T> onNext) {
        // This form only logs errors as warnings, so the caller gets no error callback.
        return commit(flowable, onNext, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                PGLog.w(throwable);
            }
        });
    }

    public static <T> Disposable commit(Flowable<T> flowable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        // subscribeOn moves the upstream subscription, where the request runs, off the caller's
        // thread; observeOn then delivers results on the main thread.
        return flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }
}

/*
 * Bridges RxJava Flowables of Resource values into MutableLiveData, posting each emitted resource
 * or an error Resource built from a failure.
 */
package com.beltador.eki_library.model.networkTool;

import androidx.lifecycle.MutableLiveData;

import com.beltador.eki_library.model.data.Resource;
import com.beltador.eki_library.model.data.fetcher.DataFetcher;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LiveDataPoster {
    /**
     * Uses the fetcher's Flowable unchanged; threading is set in fromFlowable.
     */
    public static <T> void fromDataFetcher(final @NonNull MutableLiveData<Resource<T>> data, @NonNull DataFetcher<T> fetcher) {
        fromFlowable(data, fetcher.asFlowable());
    }

    public static <T> void fromFlowable(final @NonNull MutableLiveData<Resource<T>> data, @NonNull Flowable<Resource<T>> flowable) {
        final MutableLiveData<Resource<T>> liveData = data;
        // Work runs on the io scheduler and results arrive on the Android main thread; the
        // returned Disposable is not kept, so the caller cannot cancel the load.
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<T>>() {
                    @Override
                    public void accept(Resource<T> resource) {
                        liveData.postValue(resource);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A stream error becomes an error Resource with the throwable's message
                        // and null data.
                        liveData.postValue(Resource.<T>error(throwable.getMessage(), null));
                    }
                });
    }

    /**
     * Posts a loading Resource with null data.
     */
    public static <T> void startLoad(final @NonNull MutableLiveData<Resource<T>> data) {
        data.postValue(Resource.<T>loading(null));
    }
}

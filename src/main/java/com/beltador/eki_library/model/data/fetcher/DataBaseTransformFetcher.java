/*
 * Builds a one-shot Flowable that reads local data through loadData and converts it to type T with
 * transformData, wrapping both steps in success Resources.
 */
package com.beltador.eki_library.model.data.fetcher;

import com.beltador.eki_library.model.data.Resource;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Function;

public abstract class DataBaseTransformFetcher<T, K> implements DataFetcher<T>, DataBaseOperate<T, K> {
    @Override
    public Flowable<Resource<T>> asFlowable() {
        return Flowable.create(new FlowableOnSubscribe<Resource<K>>() {
            @Override
            public void subscribe(FlowableEmitter<Resource<K>> emitter) throws Exception {
                // loadData runs on the subscribing thread, and any exception it throws reaches
                // subscribers as onError through Flowable.create.
                emitter.onNext(Resource.<K>success(loadData()));
                emitter.onComplete();
            }
        }, BackpressureStrategy.LATEST).map(new Function<Resource<K>, Resource<T>>() {
            @Override
            public Resource<T> apply(Resource<K> kResource) throws Exception {
                // Always marks success, even when the transformed data is null.
                return Resource.<T>success(transformData(kResource.getData()));
            }
        });
    }
}

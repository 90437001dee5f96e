/*
 * Turns the network call from getCall into a Flowable of success Resources, handing each raw item
 * to saveData in the background before transforming it.
 */
package com.beltador.eki_library.model.data.fetcher;

import com.beltador.eki_library.model.data.Resource;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public abstract class NetworkTransformFetcher<T, K> implements DataFetcher<T>, DataFetcherOperate<T, K> {
    @Override
    public Flowable<Resource<T>> asFlowable() {
        return getCall().doOnNext(new Consumer<K>() {
            @Override
            public void accept(final K k) {
                // Saving is fire-and-forget on the io scheduler: emission does not wait for it,
                // and its failures are only printed.
                Schedulers.io().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            saveData(k);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).map(new Function<K, Resource<T>>() {
            @Override
            public Resource<T> apply(K t) throws Exception {
                return Resource.<T>success(transformData(t));
            }
        });
    }

    /**
     * Does nothing by default, so data is stored only when a subclass overrides this.
     */
    @Override
    public void saveData(K t) {
    }
}

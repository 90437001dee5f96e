package com.beltador.eki_library.model.data.fetcher;

import io.reactivex.Flowable;

/**
 * A network call giving K, turned into T; the raw K may be saved.
 */
public interface DataFetcherOperate<T, K> {
    Flowable<K> getCall();

    T transformData(K k);

    void saveData(K k);
}

/*
 * Exposes a data source as a Flowable that emits Resource states of its value.
 */
package com.beltador.eki_library.model.data.fetcher;

import com.beltador.eki_library.model.data.Resource;

import io.reactivex.Flowable;

public interface DataFetcher<T> {
    Flowable<Resource<T>> asFlowable();
}

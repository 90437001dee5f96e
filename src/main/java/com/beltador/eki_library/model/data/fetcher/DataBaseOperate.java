package com.beltador.eki_library.model.data.fetcher;

/**
 * A local load giving K, turned into T.
 */
public interface DataBaseOperate<T, K> {
    K loadData();

    T transformData(K k);
}

package com.beltador.eki_library.model.data.observer;

/**
 * Receives the states of a Resource from CustomLiveData.
 */
public interface ResourceObserver<T> {
    void onLoading(T data);

    void onReturn(T data);

    void onError(T data, String message);

    void onSuccess(T data);
}

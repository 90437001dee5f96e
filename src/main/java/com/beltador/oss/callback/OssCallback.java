package com.beltador.oss.callback;

/**
 * Receives one upload: onNext with the result or onError with the failure, then onComplete.
 */
public interface OssCallback<T> {

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}

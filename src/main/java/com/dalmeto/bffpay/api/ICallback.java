package com.dalmeto.bffpay.api;

/**
 * Answer of a pay-service call, delivered on the main thread.
 */
public interface ICallback<T> {
    void callback(T t);
}

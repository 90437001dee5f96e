package com.dalmeto.bfflogin.api;

/**
 * Answer of a login-service call, delivered on the main thread.
 */
public interface ICallback<T> {
    void callback(T t);
}

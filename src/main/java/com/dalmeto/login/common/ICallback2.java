package com.dalmeto.login.common;

/**
 * Result of a third-party login.
 */
public interface ICallback2<T> {
    void success(T result);

    void fail(int ret, String msg);
}

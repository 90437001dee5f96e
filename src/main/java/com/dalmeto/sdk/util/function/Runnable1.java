/*
 * Action on one value of T that returns nothing.
 */
package com.dalmeto.sdk.util.function;

public interface Runnable1<T> {
    void run(T t);
}

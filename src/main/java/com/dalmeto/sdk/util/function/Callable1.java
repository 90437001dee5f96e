/*
 * One-argument function that maps a value of T to R.
 */
package com.dalmeto.sdk.util.function;

public interface Callable1<T, R> {
    R call(T t);
}

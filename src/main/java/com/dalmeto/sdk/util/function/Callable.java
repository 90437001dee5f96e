/*
 * Redeclares call() without a throws clause, so implementations cannot throw checked exceptions.
 */
package com.dalmeto.sdk.util.function;

public interface Callable<R> extends java.util.concurrent.Callable<R> {
    @Override
    R call();
}

/*
 * lazy passes the initializer to SynchronizedLazyImpl; isInitialized tells whether getValue's
 * value exists yet.
 */
package com.beltador.gamelib.function;

import com.beltador.gamelib.function.impl.SynchronizedLazyImpl;

/**
 * A value computed on first use.
 */
public interface Lazy<T> {
    T getValue();

    boolean isInitialized();

    static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return new SynchronizedLazyImpl<>(initializer);
    }
}

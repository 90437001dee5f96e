/*
 * No-argument function returning R, used as the Lazy initializer.
 */
package com.beltador.gamelib.function;

public interface Function0<R> {
    R invoke();
}

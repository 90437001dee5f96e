package com.beltador.gamelib.function;

/**
 * Turns T into R. TLog calls the two hooks around building a report's text.
 */
public interface Converter<T, R> {
    R apply(T t);

    default void beforeTLog(Object report) {
    }

    default void afterTLog(Object report) {
    }
}

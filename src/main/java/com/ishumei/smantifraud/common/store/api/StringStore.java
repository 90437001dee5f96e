package com.ishumei.smantifraud.common.store.api;

/** One stored string. */
public interface StringStore {
    String get();

    void set(String value);
}

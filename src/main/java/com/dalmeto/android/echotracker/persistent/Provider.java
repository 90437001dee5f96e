/*
 * Supplies the default value used when nothing is stored or null is committed.
 */
package com.dalmeto.android.echotracker.persistent;

public interface Provider<T> {
    T create();
}

/*
 * Converts the held value to and from the string kept in storage.
 */
package com.dalmeto.android.echotracker.persistent;

interface Serializer<T> {
    T deserialization(String data);

    String serialization(T data);
}

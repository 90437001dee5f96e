/*
 * Delivers one result of type T back to the caller.
 */
package com.dalmeto.cross.api;

public interface ICallback<T> {
    void callback(T data);
}

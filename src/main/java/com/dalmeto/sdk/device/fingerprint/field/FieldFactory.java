/*
 * Describes one device-ID field: its tag, whether its source is available, and its current value.
 */
package com.dalmeto.sdk.device.fingerprint.field;

public interface FieldFactory<T> {

    String tag();

    boolean isIntegrated();

    T getIdImmediately();
}

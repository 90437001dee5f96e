/*
 * Read-only view of device and system properties such as brand, OS, time zone offset, language,
 * emulator status and user agent.
 */
package com.dalmeto.sdk.device.info.api.entity;

public interface Device {
    String brand();

    String os();

    String systemVersion();

    int utcTimeZone();

    long utcTimeMillis();

    String model();

    String osVersion();

    boolean isEmulator();

    String systemLanguage();

    String userAgent();
}

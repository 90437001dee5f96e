/*
 * Declares an empty constant interface for the device-info utilities.
 */
package com.dalmeto.sdk.device.info.util;

public interface Constants {
}

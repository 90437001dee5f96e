/*
 * Abstract class that declares no members, so it adds no behavior to subclasses.
 */
package com.dalmeto.sdk.device.fingerprint;

public abstract class DeviceFingerprintBase {
}

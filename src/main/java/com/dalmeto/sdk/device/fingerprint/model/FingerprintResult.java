/*
 * Binds the generic response envelope to fingerprint data, so fastjson knows the concrete type of
 * data.
 */
package com.dalmeto.sdk.device.fingerprint.model;

public class FingerprintResult extends BaseResult<FingerprintResponseData> {
}

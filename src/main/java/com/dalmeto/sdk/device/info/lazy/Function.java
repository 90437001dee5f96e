package com.dalmeto.sdk.device.info.lazy;

/**
 * ***************************************************************
 * Function
 * ***************************************************************
 */
public interface Function {
}

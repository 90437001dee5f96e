/*
 * Zero-argument callback returning R, used as the deferred initializer by Lazy.
 */
package com.dalmeto.sdk.device.info.lazy;

/**
 * ***************************************************************
 * Function0
 * ***************************************************************
 */
public interface Function0<R>  extends Function {
    R invoke();
}

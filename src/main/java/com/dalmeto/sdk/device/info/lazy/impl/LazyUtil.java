/*
 * Holds the sentinel marking a lazy value as not computed, which keeps a computed null
 * distinguishable.
 */
package com.dalmeto.sdk.device.info.lazy.impl;

/**
 * ***************************************************************
 * LazyUtil
 * ***************************************************************
 */
class LazyUtil {

    public static final Object UNINITIALIZED_VALUE = new Object();

}

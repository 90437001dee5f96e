/*
 * Device and app memory figures, each as a long; no unit is fixed here.
 */
package com.dalmeto.sdk.device.info.api.entity;

public interface Memory {
    /**
     * <p>总内存</p>
     */
    long getTotalMemory();

    /**
     * <p>App使用内存</p>
     */
    long getAppMemory();

    /**
     * <p>可用内存</p>
     */
    long getAvailableMemory();
}

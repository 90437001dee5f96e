package com.dalmeto.sdk.oss.api.model;

/**
 * The upload task level in a batch
 *
 * 批量中上传任务级别
 */
public enum ConcurrencyLevel {
    // High concurrency
    HIGH,
    /**
     * MEDIUM is the BatchConfig default and maps to half the cores, rounded up.
     */
    MEDIUM,
    /**
     * LOW runs one upload at a time.
     */
    LOW
}

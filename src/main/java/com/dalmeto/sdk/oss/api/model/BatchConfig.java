package com.dalmeto.sdk.oss.api.model;

/**
 * Batch configuration class
 *
 * 批配置类
 */
public class BatchConfig {
    // Maximum capacity of single batch file upload
    private static final long MAX_CAPACITY = 1000;

    // Default concurrency level
    private ConcurrencyLevel mConcurrencyLevel = ConcurrencyLevel.MEDIUM;

    // Set the batch limit
    private long batchLimit = MAX_CAPACITY;

    public ConcurrencyLevel getConcurrencyLevel() {
        return mConcurrencyLevel;
    }

    /**
     * The level is applied only when the config is passed to TaskCoordinator.setBatchConfig.
     */
    public BatchConfig setConcurrencyLevel(ConcurrencyLevel concurrencyLevel) {
        mConcurrencyLevel = concurrencyLevel;
        return this;
    }

    public long getBatchLimit() {
        return batchLimit;
    }

    /**
     * Values outside 1..1000 are ignored silently, so setBatchLimit(0) or setBatchLimit(1001)
     * keeps the previous limit. Returns this for chaining.
     */
    public BatchConfig setBatchLimit(long batchLimit) {
        if(batchLimit > 0 && batchLimit <= MAX_CAPACITY) {
            this.batchLimit = batchLimit;
        }
        return this;
    }

}

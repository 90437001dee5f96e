package com.dalmeto.sdk.oss.concurrent;

/**
 * Holds the cancelled state of an upload executor.
 */
public abstract class AbsUploadExecutor implements IUploadExecutor {

    private volatile boolean mCancelled;

    @Override
    public void cancel() {
        mCancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }
}

/*
 * Wraps a caller's batch callback: each per-file success or failure is forwarded and logged, then
 * a counter that started at the batch's file count is decreased. When it reaches zero, a
 * FinishModel carrying the batch id and uuid is built and passed to onFinish on this object, so a
 * subclass override, such as the one that removes the uuid mapping, runs too.
 */
package com.dalmeto.sdk.oss;

import com.dalmeto.sdk.oss.api.BatchUploadCallback;
import com.dalmeto.sdk.oss.api.model.BatchFile;
import com.dalmeto.sdk.oss.api.model.FailedModel;
import com.dalmeto.sdk.oss.api.model.FinishModel;
import com.dalmeto.sdk.oss.api.model.SuccessfulModel;
import com.dalmeto.sdk.oss.util.OssLog;

import java.util.concurrent.atomic.AtomicInteger;

class OnFinishBatchUploadCallback implements BatchUploadCallback {
    private BatchUploadCallback mBatchUploadCallback;
    private AtomicInteger mCounter;
    private BatchFile mBatchFile;
    private String mUUID;

    public OnFinishBatchUploadCallback(BatchFile batchFile, BatchUploadCallback batchUploadCallback, String uuid) {
        this.mBatchUploadCallback = batchUploadCallback;
        this.mBatchFile = batchFile;
        this.mUUID = uuid;
        // The count is fixed at construction, so each file must report exactly once; with 3 files
        // the results take it to 2, 1 and then 0, which fires onFinish.
        mCounter = new AtomicInteger(batchFile.getFiles().size());
    }

    @Override
    public void onSingleSuccess(SuccessfulModel successfulModel) {
        mBatchUploadCallback.onSingleSuccess(successfulModel);
        OssLog.i("onSingleSuccess : " + successfulModel);
        checkOrExecuteOnFinish();
    }

    @Override
    public void onSingleFailure(FailedModel failedModel) {
        mBatchUploadCallback.onSingleFailure(failedModel);
        OssLog.i("onSingleFailure : " + failedModel);
        checkOrExecuteOnFinish();
    }

    @Override
    public void onFinish(FinishModel finishModel) {
        mBatchUploadCallback.onFinish(finishModel);
        OssLog.i("onFinish : " + finishModel);
    }

    private void checkOrExecuteOnFinish() {
        // decrementAndGet is atomic, so results arriving on different threads see zero exactly
        // once, and later extra results go negative without firing again.
        if (mCounter.decrementAndGet() == 0) {
            FinishModel finishModel = new FinishModel(mBatchFile.getBatchId());
            finishModel.uuid = mUUID;
            this.onFinish(finishModel);
        }
    }
}

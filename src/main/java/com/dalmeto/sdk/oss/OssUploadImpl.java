/*
 * Acts as the public upload entry point: batch calls are checked, given a batch id and a real file
 * path per element, then passed to a BatchUploadManager. Cancel calls resolve paths the same way
 * before being handed to that manager. Single uploads skip the queue and go straight to Oss with a
 * retrying callback, and batch settings are applied to the shared TaskCoordinator.
 */
package com.dalmeto.sdk.oss;

import android.text.TextUtils;

import com.beltador.oss.Oss;
import com.beltador.oss.callback.RetryUploadCallback;
import com.dalmeto.sdk.oss.api.BatchUploadCallback;
import com.dalmeto.sdk.oss.api.Callback;
import com.dalmeto.sdk.oss.api.IOssUpload;
import com.dalmeto.sdk.oss.api.model.BatchConfig;
import com.dalmeto.sdk.oss.api.model.BatchFile;
import com.dalmeto.sdk.oss.api.model.FailedModel;
import com.dalmeto.sdk.oss.api.model.FileElement;
import com.dalmeto.sdk.oss.concurrent.TaskCoordinator;
import com.dalmeto.sdk.oss.util.Utils;

import java.io.File;
import java.util.List;

public class OssUploadImpl implements IOssUpload {
    private BatchUploadManager batchUploadManager;

    public OssUploadImpl() {
        batchUploadManager = new BatchUploadManager();
    }

    @Override
    public void batch(final BatchFile batchFile, final BatchUploadCallback callback) {
        // A null or empty batch yields a single -4 failure with a generated batch id and never an
        // onFinish, so the callback must be non-null.
        if (batchFile == null || Utils.isEmpty(batchFile.getFiles())) {
            FailedModel failedModel = new FailedModel();
            failedModel.batchId = Utils.generateBatchId();
            failedModel.errorCode = -4;
            failedModel.errorMsg = "params error";
            callback.onSingleFailure(failedModel);
            return;
        }
        String batchId = batchFile.getBatchId();
        if (TextUtils.isEmpty(batchId)) {
            batchFile.setBatchId(Utils.generateBatchId());
        }
        List<FileElement> files = batchFile.getFiles();
        // Real paths are filled in before queuing so every TaskModel built from these elements
        // already carries them.
        buildRealFilePath(batchFile.getBasePath(), files);
        batchUploadManager.batch(batchFile, callback);
    }

    @Override
    public void cancel(BatchFile batchFile) {
        if (batchFile == null || Utils.isEmpty(batchFile.getFiles())) {
            return;
        }
        List<FileElement> files = batchFile.getFiles();
        if (Utils.isEmpty(files)) {
            return;
        }
        // Paths are resolved exactly as in batch before the elements are matched against queued
        // and running tasks.
        buildRealFilePath(batchFile.getBasePath(), files);
        batchUploadManager.cancel(files);
    }

    @Override
    public void cancelAll() {
        batchUploadManager.cancelAll();
    }

    @Override
    public void single(FileElement file, Callback callback) {
        if (TextUtils.isEmpty(file.getFilePath())) {
            callback.onError(-4, "filepath is null", "");
            return;
        }
        if (TextUtils.isEmpty(file.getChannelId())) {
            callback.onError(-4, "channelid is null", "");
            return;
        }
        File uploadFile = new File(file.getFilePath());
        if (!uploadFile.exists()) {
            callback.onError(-17, "file not found", "");
            return;
        }
        // The limit is in megabytes and applies only when positive; a limit of 5 allows up to 5 ×
        // 1024 × 1024 = 5,242,880 bytes, and the 1024L factors keep the product in long
        // arithmetic.
        if (file.getSizeLimited() > 0 && uploadFile.length() > file.getSizeLimited() * 1024L * 1024L) {
            callback.onError(-18, "exceed file size limit", "");
            return;
        }
        Oss.uploadAsync(file, new RetryUploadCallback(1, new Callback() {
            @Override
            public void onSuccess(String url) {
                callback.onSuccess(url);
            }

            @Override
            public void onError(int code, String msg, String authCredential) {
                callback.onError(code, msg, authCredential);
            }
        }) {
            @Override
            protected void doRetry() {
                // Each retry uploads the same file again with this same callback object, so
                // RetryUploadCallback decides how many attempts are made.
                Oss.uploadAsync(file, this);
            }
        });
    }

    @Override
    public void setBatchConfig(BatchConfig config) {
        // The config goes to the coordinator singleton, so it affects the queue every manager
        // shares.
        TaskCoordinator.getInstance().setBatchConfig(config);
    }

    private void buildRealFilePath(String basePath, List<FileElement> fileElements) {
        for (FileElement element : fileElements) {
            // A non-empty basePath is joined with File(parent, child), so "/data/logs" and "a.txt"
            // give "/data/logs/a.txt"; otherwise filePath is used unchanged.
            if (!TextUtils.isEmpty(basePath)) {
                element.setRealFilePath(new File(basePath, element.getFilePath()).getPath());
            } else {
                element.setRealFilePath(element.getFilePath());
            }
        }
    }
}

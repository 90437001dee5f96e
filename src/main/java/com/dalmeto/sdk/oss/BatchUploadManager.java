/*
 * Turns a batch into one TaskModel per file, all tagged with a freshly generated uuid, and hands
 * them to the shared TaskCoordinator singleton. The coordinator later passes each task back to
 * consume, which runs an UploadExecutor and reports the result through the callback stored under
 * that uuid. Callbacks stay in mCallbackMapping from batch until the wrapping callback's onFinish
 * removes them. Executors that are running sit in mInUploadTasks so cancel and cancelAll can stop
 * them, while tasks still queued are pulled from the coordinator and reported as failures with
 * code -2.
 */
package com.dalmeto.sdk.oss;

import com.dalmeto.sdk.oss.api.BatchUploadCallback;
import com.dalmeto.sdk.oss.api.model.BatchFile;
import com.dalmeto.sdk.oss.api.model.FailedModel;
import com.dalmeto.sdk.oss.api.model.FileElement;
import com.dalmeto.sdk.oss.api.model.FinishModel;
import com.dalmeto.sdk.oss.api.model.SuccessfulModel;
import com.dalmeto.sdk.oss.concurrent.IUploadExecutor;
import com.dalmeto.sdk.oss.concurrent.TaskConsumer;
import com.dalmeto.sdk.oss.concurrent.TaskCoordinator;
import com.dalmeto.sdk.oss.concurrent.UploadExecutor;
import com.dalmeto.sdk.oss.model.TaskModel;
import com.dalmeto.sdk.oss.model.UploadTaskResult;
import com.dalmeto.sdk.oss.util.OssLog;
import com.dalmeto.sdk.oss.util.TrackUtils;
import com.dalmeto.sdk.oss.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BatchUploadManager implements TaskConsumer {
    private TaskCoordinator mTaskCoordinator = TaskCoordinator.getInstance();
    private Map<String, BatchUploadCallback> mCallbackMapping = new ConcurrentHashMap<>();
    private List<IUploadExecutor> mInUploadTasks = Collections.synchronizedList(new ArrayList<>());

    public BatchUploadManager() {
        // Registering here makes the coordinator deliver queued tasks to consume on this instance.
        mTaskCoordinator.setTaskConsumer(this);
    }

    public void batch(BatchFile batchFile, BatchUploadCallback batchUploadCallback) {
        String uuid = Utils.generateUUID();
        // The wrapper counts per-file results and fires onFinish once per batch; this override
        // also drops the uuid entry so the finished batch's callback is no longer held.
        BatchUploadCallback decorateUploadCallback = new OnFinishBatchUploadCallback(batchFile, batchUploadCallback, uuid) {

            @Override
            public void onFinish(FinishModel finishModel) {
                super.onFinish(finishModel);
                mCallbackMapping.remove(finishModel.uuid);
            }
        };
        // The callback is stored before any task is enqueued so that consume, cancelInternal and
        // the rejection lambda can always find it by uuid.
        mCallbackMapping.put(uuid, decorateUploadCallback);
        for (FileElement element : batchFile.getFiles()) {
            TaskModel taskModel = new TaskModel();
            taskModel.uuid = uuid;
            taskModel.batchId = batchFile.getBatchId();
            taskModel.basePath = batchFile.getBasePath();
            taskModel.file = element;
            taskModel.sizeLimited = batchFile.getSizeLimited();
            // The lambda runs when the coordinator rejects the task; the -2 failure still counts
            // toward the batch total, so onFinish is still reached.
            mTaskCoordinator.enqueue(taskModel, () -> decorateUploadCallback.onSingleFailure(buildFailedModel(taskModel, -2, "exceed maximum capacity")));
        }
    }

    public void cancel(List<FileElement> fileElements) {
        if (Utils.isEmpty(fileElements)) {
            return;
        }
        // Tasks still waiting in the queue for these files are removed and each is reported as a
        // "cancel upload" failure.
        List<TaskModel> taskModels = mTaskCoordinator.removeAll(fileElements);
        cancelInternal(taskModels);
        if (Utils.isEmpty(fileElements)) {
            return;
        }
        // Iterating a synchronizedList needs its lock held by hand, otherwise an add or remove
        // from consume on another thread could break the iteration.
        synchronized (mInUploadTasks) {
            Iterator<IUploadExecutor> iterator = mInUploadTasks.iterator();
            while (iterator.hasNext()) {
                IUploadExecutor task = iterator.next();
                if (task instanceof UploadExecutor) {
                    UploadExecutor uploadTask = (UploadExecutor) task;
                    // Matching relies on List.contains, so a running task is hit only when its
                    // FileElement equals one of the given elements.
                    if (fileElements.contains(uploadTask.getTaskModel().file)) {
                        // No failure is reported here; if the cancelled execute throws, consume's
                        // catch reports "cancel upload" for it.
                        uploadTask.cancel();
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * cancel all tasks
     */
    public void cancelAll() {
        // clear empties the whole queue and returns what it removed, so every queued task gets its
        // cancel failure.
        List<TaskModel> list = mTaskCoordinator.clear();
        cancelInternal(list);
        synchronized (mInUploadTasks) {
            Iterator<IUploadExecutor> iterator = mInUploadTasks.iterator();
            while (iterator.hasNext()) {
                IUploadExecutor executor = iterator.next();
                executor.cancel();
                iterator.remove();
            }
        }
    }

    private void cancelInternal(List<TaskModel> taskModels) {
        if (Utils.isEmpty(taskModels)) {
            return;
        }
        for (TaskModel item : taskModels) {
            // A missing entry means that batch has already finished and been removed, so the task
            // is skipped silently.
            BatchUploadCallback callback = mCallbackMapping.get(item.uuid);
            if (callback != null) {
                callback.onSingleFailure(buildFailedModel(item, -2, "cancel upload"));
            }
        }
    }

    private static FailedModel buildFailedModel(TaskModel taskModel, int errorCode, String errorMsg) {
        FailedModel failedModel = new FailedModel();
        failedModel.errorCode = errorCode;
        failedModel.errorMsg = errorMsg;
        failedModel.fileElement = taskModel.file;
        failedModel.batchId = taskModel.batchId;
        failedModel.basePath = taskModel.basePath;
        return failedModel;
    }

    @Override
    public void consume(TaskModel taskModel) {
        OssLog.d("consume:" + taskModel);
        BatchUploadCallback callback = mCallbackMapping.get(taskModel.uuid);
        IUploadExecutor uploadExecutor = new UploadExecutor(taskModel);
        // The executor is listed before execute so cancel and cancelAll can reach it during the
        // upload; the finally block removes it whatever the outcome.
        mInUploadTasks.add(uploadExecutor);
        try {
            UploadTaskResult result = uploadExecutor.execute();
            if (result.isSuccess()) {
                SuccessfulModel model = new SuccessfulModel();
                model.batchId = taskModel.batchId;
                model.url = result.getUrl();
                model.expires = result.getExpires();
                model.fileElement = taskModel.file;
                model.basePath = taskModel.basePath;
                callback.onSingleSuccess(model);
            } else {
                // A failed result keeps the code and message returned by execute and also passes
                // its auth credential to the caller.
                FailedModel failedModel = buildFailedModel(taskModel, result.getRet(), result.getMsg());
                failedModel.authCredential = result.getAuthCredential();
                callback.onSingleFailure(failedModel);
            }
        } catch (Exception ex) {
            // An exception after cancellation is reported as -2 "cancel upload", the same as
            // queued cancellations; any other exception is tracked and reported as -1 with its
            // message.
            if (uploadExecutor.isCancelled()) {
                callback.onSingleFailure(buildFailedModel(taskModel, -2, "cancel upload"));
            } else {
                TrackUtils.trackError(0, -1, ex.getMessage());
                OssLog.printStackTrace(ex);
                callback.onSingleFailure(buildFailedModel(taskModel, -1, ex.getMessage()));
            }
        } finally {
            mInUploadTasks.remove(uploadExecutor);
        }
    }
}

package com.dalmeto.sdk.oss.concurrent;

import com.dalmeto.sdk.oss.model.UploadTaskResult;

/**
 * Unified task interface
 *
 * 统一任务接口
 */
public interface IUploadExecutor {

    /**
     * Perform the task logic
     *
     * 执行任务逻辑
     * @return
     * @throws Exception
     */
    UploadTaskResult execute() throws Exception;

    /**
     * cancel
     *
     * 取消
     */
    void cancel();

    /**
     * Determine if the task has been cancelled
     *
     * 判断任务是否取消
     * @return
     */
    boolean isCancelled();
}

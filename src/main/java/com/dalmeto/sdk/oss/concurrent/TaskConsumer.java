package com.dalmeto.sdk.oss.concurrent;

import com.dalmeto.sdk.oss.model.TaskModel;

/******
 *
 * Unified task processing interface
 *
 * 统一任务处理接口
 *
 *******/
public interface TaskConsumer {

    /**
     * Consumption of task
     *
     * @param taskModel Task model
     */
    void consume(TaskModel taskModel);
}

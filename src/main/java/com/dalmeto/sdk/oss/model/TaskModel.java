/*
 * Holds the public, mutable settings of one upload task: the file element, batch and uuid ids, a
 * base path, and a size limit in megabytes that UploadExecutor enforces when it is above 0.
 */
package com.dalmeto.sdk.oss.model;

import com.dalmeto.sdk.oss.api.model.FileElement;

import java.util.Objects;

public class TaskModel {
    public FileElement file;
    public String batchId;
    public String basePath;
    public int sizeLimited;
    public String uuid;

    @Override
    public String toString() {
        return "TaskModel{" +
                "file=" + file +
                ", batchId='" + batchId + '\'' +
                ", basePath='" + basePath + '\'' +
                ", sizeLimited=" + sizeLimited +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    /**
     * Two tasks for the same file element are equal whatever their batch id or uuid. Changing file
     * after putting a task into a hash-based collection breaks later lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskModel taskModel = (TaskModel) o;
        //只要file相同就算相同
        return Objects.equals(file, taskModel.file);
    }

    @Override
    public int hashCode() {
        //和equals判断规则一致，使用file的hashcode
        return Objects.hashCode(file);
    }
}

package com.dalmeto.sdk.oss.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * BaseModel
 *
 * Basic events
 *
 * 基础事件
 *
 */
public class BaseModel {

    /**
     * Picture data
     *
     * 图片数据
     */
    @JSONField(name = "file")
    public FileElement fileElement;

    /**
     * Batch id
     *
     * 批ID
     */
    @JSONField(name = "batchid")
    public String batchId;

    /**
     * File upload root directory
     *
     * 文件上传根目录
     */
    @JSONField(name = "basepath")
    public String basePath;

    /**
     * Prints only fileElement and batchId; basePath is left out here, and the subclasses print it
     * themselves.
     */
    @Override
    public String toString() {
        return "BaseModel{" +
                "fileElement=" + fileElement +
                ", batchId='" + batchId + '\'' +
                '}';
    }
}

package com.dalmeto.sdk.oss.api.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The files of one batch upload
 *
 * 批量上传的文件
 */
public class BatchFile {

    /**
     * Batch id; generated when empty
     */
    @JSONField(name = "batchid")
    private String batchId;

    /**
     * Root directory the file paths are relative to
     */
    @JSONField(name = "basepath")
    private String basePath;

    /**
     * Size limit of each file, in MB (0 = none)
     */
    @JSONField(name = "sizelimited")
    private int sizeLimited;

    @JSONField(name = "files")
    private List<FileElement> files;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public int getSizeLimited() {
        return sizeLimited;
    }

    public void setSizeLimited(int sizeLimited) {
        this.sizeLimited = sizeLimited;
    }

    public List<FileElement> getFiles() {
        return files;
    }

    public void setFiles(List<FileElement> files) {
        this.files = files;
    }
}

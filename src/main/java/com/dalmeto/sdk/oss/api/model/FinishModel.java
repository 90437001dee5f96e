/*
 * Signals that a whole batch has ended, identified by its batch id. The uuid field is left out of
 * JSON output, while batchId is written as batchid.
 */
package com.dalmeto.sdk.oss.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The result of all uploads
 *
 * 所有上传的结果
 */
public class FinishModel {
    /**
     * Unique tag
     */
    @JSONField(serialize = false)
    public String uuid;

    /**
     * Batch flag
     */
    @JSONField(name = "batchid")
    public String batchId;

    public FinishModel(String batchId) {
        this.batchId = batchId;
    }

    @Override
    public String toString() {
        return "FinishModel{" +
                "batchId='" + batchId + '\'' +
                '}';
    }
}

/*
 * Carries one failed upload from a batch, adding an error code, error message and caller-defined
 * credential to the shared file, batch id and base path fields. In fastjson output errorCode and
 * errorMsg are left out, while authCredential is written under the key authcredential.
 */
package com.dalmeto.sdk.oss.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The failure event
 *
 * 失败事件
 *
 */
public class FailedModel extends BaseModel {

    /**
     * error code
     *
     * 错误代码
     */
    @JSONField(serialize = false)
    public int errorCode;

    /**
     * error message
     *
     * 错误信息
     */
    @JSONField(serialize = false)
    public String errorMsg;

    /**
     * Custom authorization voucher (user-defined)
     *
     * 自定义授权凭证（用户自定义）
     */
    @JSONField(name = "authcredential")
    public String authCredential;

    @Override
    public String toString() {
        // Unlike BaseModel.toString, this also prints basePath.
        return "FailedModel{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", authCredential='" + authCredential + '\'' +
                ", fileElement=" + fileElement +
                ", batchId='" + batchId + '\'' +
                ", basePath='" + basePath + '\'' +
                '}';
    }
}

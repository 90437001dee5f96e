package com.dalmeto.sdk.oss.api.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The success event
 *
 * 成功事件
 */
public class SuccessfulModel extends BaseModel {

    /**
     *  The failure time of the resource
     *
     *  资源失效时间
     */
    @JSONField(name = "expires")
    public String expires;

    /**
     * The access address
     *
     * 访问地址
     */
    @JSONField(name = "url")
    public String url;

    /**
     * Unlike FailedModel's error fields, url and expires are both serialized. This also prints the
     * inherited basePath.
     */
    @Override
    public String toString() {
        return "SuccessfulModel{" +
                "url='" + url + '\'' +
                ", expires='" + expires + '\'' +
                ", fileElement=" + fileElement +
                ", batchId='" + batchId + '\'' +
                ", basePath='" + basePath + '\'' +
                '}';
    }
}

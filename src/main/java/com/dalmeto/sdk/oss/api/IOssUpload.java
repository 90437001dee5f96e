package com.dalmeto.sdk.oss.api;

import com.dalmeto.sdk.core.service.XService;
import com.dalmeto.sdk.oss.api.model.BatchConfig;
import com.dalmeto.sdk.oss.api.model.BatchFile;
import com.dalmeto.sdk.oss.api.model.FileElement;

/**
 * IOssUpload
 *
 * The picture resource uploads the interface
 *
 * 图片资源上传接口
 *
 */
public interface IOssUpload extends XService {

    /**
     * Singular image uploader
     *
     * 单个图片上传
     * @param fileElement
     * @param callback
     */
    void single(FileElement fileElement, Callback callback);

    /**
     * Multiple pictures upload
     *
     * 多个图片上传
     * @param batchFile
     * @param callback
     */
    void batch(BatchFile batchFile, BatchUploadCallback callback);

    /**
     * Cancel the upload task
     *
     * 取消上传任务
     * @param batchFile
     */
    void cancel(BatchFile batchFile);

    /**
     * Cancel all upload tasks
     *
     * 取消所有上传任务
     */
    void cancelAll();

    /**
     * Configure batch processing
     *
     * 配置批处理
     * @param batchConfig
     */
    void setBatchConfig(BatchConfig batchConfig);

}

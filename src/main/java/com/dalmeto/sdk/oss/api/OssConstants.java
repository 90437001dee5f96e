package com.dalmeto.sdk.oss.api;

/**
 * OssConstants
 *
 * Uploaded constants
 *
 * Oss上传常量
 *
 */
public interface OssConstants {

    /**
     * Single file upload
     * 单文件上传
     */
    String OSS_UPLOAD = "papersdk://api/oss/upload";

    /**
     * Batch file upload
     * 批文件上传
     */
    String OSS_BATCH_UPLOAD = "papersdk://api/oss/batch/upload";

    /**
     * Batch cancel
     *
     * 批量取消
     */
    String OSS_BATCH_CANCEL = "papersdk://api/oss/batch/cancel";

    /**
     * Batch configuration
     *
     * 批量配置
     */
    String OSS_BATCH_CONFIG = "papersdk://api/oss/batch/config";

    /**
     * Key strings are lowercase with no separators and are matched as exact text, so changing
     * their spelling changes the wire key.
     */
    String KEY_BATCH_LIMIT = "batchlimit";

    String KEY_LEVEL = "level";
}

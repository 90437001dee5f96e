package com.dalmeto.sdk.oss.api;

import com.dalmeto.sdk.oss.api.model.FailedModel;
import com.dalmeto.sdk.oss.api.model.FinishModel;
import com.dalmeto.sdk.oss.api.model.SuccessfulModel;

/**
 * The batch upload callback method
 *
 * 批量上传回调接口
 */
public interface BatchUploadCallback {

    /**
     * Upload completed
     *
     * 上传完成
     * @param finishModel
     */
    void onFinish(FinishModel finishModel);

    /**
     * Alone success
     *
     * 事务成功了
     * @param successfulModel
     */
    void onSingleSuccess(SuccessfulModel successfulModel);

    /**
     * Alone failure
     *
     * 事务失败了
     * @param failedModel
     */
    void onSingleFailure(FailedModel failedModel);
}

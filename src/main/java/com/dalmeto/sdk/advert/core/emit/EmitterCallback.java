/*
 * Receives the outcome of one emit attempt: a result, or an error code and message.
 */
package com.dalmeto.sdk.advert.core.emit;

import com.dalmeto.sdk.advert.network.model.BaseResult;

public interface EmitterCallback {

    void onSuccess(BaseResult result);

    void onFailure(int errorCode, String errorMsg);
}

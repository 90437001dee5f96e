/*
 * Async result contract: a FacadeResult on success, or an error code and message.
 */
package com.dalmeto.sdk.appconfig.api;

import com.dalmeto.sdk.appconfig.api.model.FacadeResult;

public interface Callback<Data> {

    void onSuccess(FacadeResult<Data> result);

    void onError(int code, String message);
}

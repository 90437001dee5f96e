/*
 * Receives a local notification's result as JSON, or an error code and message.
 */
package com.dalmeto.sdk.push.api.local;

import com.alibaba.fastjson.JSONObject;

public interface NotificationCallback {

    void onSuccess(JSONObject data);

    void onError(int errorCode, String errorMsg);
}

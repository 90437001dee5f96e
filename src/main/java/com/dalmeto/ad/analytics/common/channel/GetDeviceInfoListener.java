/*
 * Callback that receives a channel's device-information map, or a failure code and message.
 */
package com.dalmeto.ad.analytics.common.channel;

import java.util.Map;

public interface GetDeviceInfoListener {

    void onSuccess(Map<String, Object> deviceInfo);

    void onFailure(int code, String msg);
}

/*
 * Wraps another request listener so that each outcome is first passed to it and then reported as
 * an analytics event. An error reports a failure flag with the message, and a success reports the
 * whole response. A timeout reports the original request body and the timeout from the config of
 * the DeviceFingerprint singleton. Every outcome except success goes out as a key-value map.
 */
package com.dalmeto.sdk.device.fingerprint.callback;

import com.alibaba.fastjson.JSON;
import com.dalmeto.ad.analytics.common.track.AdEvent;
import com.dalmeto.ad.analytics.common.track.AdEventReporter;
import com.dalmeto.sdk.device.fingerprint.DeviceFingerprint;
import com.dalmeto.sdk.device.fingerprint.model.FingerprintResponseData;

import java.util.HashMap;
import java.util.Map;

public class FingerprintRequestListenerDecorator implements FingerprintRequestListener {

    private FingerprintRequestListener mTarget;
    /**
     * The request body is kept only so that a timeout report can show what was sent.
     */
    private String mRequestData;

    public FingerprintRequestListenerDecorator(FingerprintRequestListener target, String requestData) {
        mTarget = target;
        mRequestData = requestData;
    }

    @Override
    public void onError(int code, String msg) {
        // The wrapped listener runs first, so if it throws, no failure event is reported.
        mTarget.onError(code, msg);

        Map<String, Object> data = new HashMap<>();
        data.put("is_fail", 1);
        data.put("fail_reason", msg);
        AdEventReporter.report(AdEvent.DEVICE_FP_FAILURE, data);
    }

    @Override
    public void onSuccess(FingerprintResponseData result) {
        mTarget.onSuccess(result);
        // Unlike the other outcomes, this payload is the fastjson text of the whole response, not
        // a map.
        AdEventReporter.report(AdEvent.DEVICE_FP_SUCCESS, JSON.toJSONString(result));
    }

    @Override
    public void onTimeout() {
        mTarget.onTimeout();

        Map<String, Object> data = new HashMap<>();
        data.put("is_timeout", 1);
        data.put("request_content", mRequestData);
        // This is the configured timeout, not a measured elapsed time.
        data.put("request_time", DeviceFingerprint.getInstance().getConfig().getTimeout());
        AdEventReporter.report(AdEvent.DEVICE_FP_TIMEOUT, data);
    }
}

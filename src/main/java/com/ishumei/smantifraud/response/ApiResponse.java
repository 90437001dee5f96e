/*
 * Read-only holder of the device api reply fields, set once in the constructor and read through
 * getters.
 */
package com.ishumei.smantifraud.response;

import org.json.JSONObject;

/** The device api's reply: code, requestId, deviceId (boxId) and detail. */
public class ApiResponse {
    private final int code;
    private final String requestId;
    private final String deviceId;
    private final JSONObject detail;

    public ApiResponse(int code, String requestId, String deviceId, JSONObject detail) {
        this.code = code;
        this.requestId = requestId;
        this.deviceId = deviceId;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the same JSONObject held here, so a caller's change to it shows in later calls.
     */
    public JSONObject getDetail() {
        return detail;
    }
}

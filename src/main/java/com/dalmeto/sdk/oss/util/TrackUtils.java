/*
 * Reports upload failures as ClientUIEvent events through EchoTracker. Each event carries fixed
 * oss module fields and an extra field with the event type, error code and message.
 */
package com.dalmeto.sdk.oss.util;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import org.json.JSONObject;

public class TrackUtils {
    private static final String CLIENT_UI_EVENT = "ClientUIEvent";

    public static final int OTHER_EVENT_TYPE = 0;

    /**
     * Event type 1, used when the acquire request fails or returns no data.
     */
    public static void trackAuthorizationError(int code, String msg) {
        trackError(1, code, msg);
    }

    /**
     * Event type 2, used when the OSS upload returns a non-2xx status.
     */
    public static void trackOssUploadError(int code, String msg) {
        trackError(2, code, msg);
    }

    /**
     *
     * @param eventType 1授权请求失败(AuthorizationError) 2oss上传失败(OSSUploadError)
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public static void trackError(int eventType, int errorCode, String errorMsg) {
        JSONObject properties = new JSONObject();
        // If a put throws, the exception is logged and the partly filled properties are still sent
        // below.
        try {
            properties.putOpt("modelname", "oss");
            properties.putOpt("pagename", "oss");
            properties.putOpt("actiontype", "request");
            properties.putOpt("eventresult", 0);

            JSONObject extra = new JSONObject();
            extra.putOpt("eventType", eventType);
            extra.putOpt("errorCode", errorCode);
            extra.putOpt("errorMsg", errorMsg);
            // The nested object is stored as a JSON string, not as an object.
            properties.putOpt("extra", extra.toString());
        } catch (Exception ex) {
            OssLog.e("trackError", ex);
        }
        TrackParams.Builder builder = new TrackParams.Builder().setProperties(properties);
        EchoTracker.getInstance().track(CLIENT_UI_EVENT, builder.build());
    }

}

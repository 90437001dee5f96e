/*
 * Reports SDK events to the ClientUIEvent table through EchoTracker. Each entry point builds a
 * small extra object of event type, error code and message, serializes it to a string under the
 * extra key of a property object with fixed model and page names, wraps that in TrackParams and
 * tracks it. The two public paths differ only in action type, request or error, and in that the
 * error path always sends SYSTEM_ERROR_CODE (-1); eventresult is 1 in both.
 */
package com.dalmeto.sdk.advert.util;

import static com.dalmeto.sdk.advert.util.Constants.KEY_ACTION_TYPE;
import static com.dalmeto.sdk.advert.util.Constants.KEY_ERROR_CODE;
import static com.dalmeto.sdk.advert.util.Constants.KEY_ERROR_MSG;
import static com.dalmeto.sdk.advert.util.Constants.KEY_EVENT_RESULT;
import static com.dalmeto.sdk.advert.util.Constants.KEY_EVENT_TYPE;
import static com.dalmeto.sdk.advert.util.Constants.KEY_EXTRA;
import static com.dalmeto.sdk.advert.util.Constants.KEY_MODEL_NAME;
import static com.dalmeto.sdk.advert.util.Constants.KEY_PAGE_NAME;
import static com.dalmeto.sdk.advert.util.Constants.SYSTEM_ERROR_CODE;
import static com.dalmeto.sdk.advert.util.Constants.TABLE_CLIENT_UI_EVENT;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.sdk.advert.log.AdLog;

import org.json.JSONObject;

public class TrackUtils {

    /**
     * errorCode passes through as given; e.g. (2, 100, "ok") yields extra
     * {"eventType":2,"errorCode":100,"errorMsg":"ok"} under actiontype request.
     */
    public static void trackClientUIEvent(int eventType, int errorCode, String errorMsg) {
        final JSONObject extraJsonObject = getExtraJsonObject(eventType, errorCode, errorMsg);
        JSONObject properties = getRequestBizProperties(extraJsonObject);
        TrackParams trackParams = new TrackParams.Builder().setProperties(properties).build();
        EchoTracker.getInstance().track(TABLE_CLIENT_UI_EVENT, trackParams);
    }

    public static void trackErrorEvent(int eventType, String errorMessage) {
        // The error code is pinned to -1, so trackErrorEvent(3, "timeout") sends errorCode -1 with
        // actiontype error.
        JSONObject extraJsonObject = getExtraJsonObject(eventType, SYSTEM_ERROR_CODE, errorMessage);
        JSONObject properties = getErrorBizProperties(extraJsonObject);
        TrackParams trackParams = new TrackParams.Builder().setProperties(properties).build();
        EchoTracker.getInstance().track(TABLE_CLIENT_UI_EVENT, trackParams);
    }

    /**
     * Builds the property set for the request path; a putOpt failure is logged and the partly
     * filled object is still returned.
     */
    private static JSONObject getRequestBizProperties(JSONObject extra) {
        /*
         *  modelname : advertising
         *  pagename : report
         *  actiontype : request
         *  eventresult : 1
         *  extra : {
         *      eventType : 1
         *      errorCode : 100
         *      errorMsg : ***
         *  }
         */
        JSONObject property = new JSONObject();
        try {
            property.putOpt(KEY_MODEL_NAME, "advertising");
            property.putOpt(KEY_PAGE_NAME, "report");
            property.putOpt(KEY_ACTION_TYPE, "request");
            property.putOpt(KEY_EVENT_RESULT, 1);
            // extra is stored as a JSON string, not a nested object, and becomes an empty string
            // when null.
            property.putOpt(KEY_EXTRA, extra != null ? extra.toString() : "");
        } catch (Exception e) {
            AdLog.e("getRequestBizProperties", e);
        }
        return property;
    }

    public static JSONObject getExtraJsonObject(int eventType, int errorCode, String errorMsg) {
        JSONObject extra = new JSONObject();
        try {
            // putOpt skips null values, so a null errorMsg leaves the errorMsg key out instead of
            // storing JSON null.
            extra.putOpt(KEY_EVENT_TYPE, eventType);
            extra.putOpt(KEY_ERROR_CODE, errorCode);
            extra.putOpt(KEY_ERROR_MSG, errorMsg);
        } catch (Exception e) {
            AdLog.e("getExtraJsonObject", e);
        }
        return extra;
    }

    private static JSONObject getErrorBizProperties(JSONObject extra) {
        /*
         *  modelname : advertising
         *  pagename : report
         *  actiontype : error
         *  eventresult : 1
         *  extra : {
         *      eventType : 1
         *      errorCode : 100
         *      errorMsg : ***
         *  }
         */
        JSONObject property = new JSONObject();
        // Same shape as the request properties; only actiontype differs.
        try {
            property.putOpt(KEY_MODEL_NAME, "advertising");
            property.putOpt(KEY_PAGE_NAME, "report");
            property.putOpt(KEY_ACTION_TYPE, "error");
            property.putOpt(KEY_EVENT_RESULT, 1);
            property.putOpt(KEY_EXTRA, extra != null ? extra.toString() : "");
        } catch (Exception e) {
            AdLog.e("getErrorBizProperties", e);
        }
        return property;
    }
}

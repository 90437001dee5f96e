/*
 * Handles router requests for two API strings. One returns stored AppsFlyer deep-link data; the
 * other tracks an event under one or several event types. accept returns false for any other API
 * without calling the callback, and true once it has answered. Replies carry ret 0 for success, -4
 * for bad track parameters, -1 for empty or failed deep-link lookups, and -9 when the AppsFlyer
 * classes are missing at runtime.
 */
package com.dalmeto.ad.analytics.business.xsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.dalmeto.ad.analytics.appsflyer.AppsFlyerAnalytics;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class AdAnalyticsRouter implements IRouter {

    private static final String KEY_EVENT_TYPE = "eventType";
    private static final String KEY_EVENT_TYPE_S = "eventTypes";
    /**
     * Both API strings are matched exactly with equals, so any extra path or query makes the
     * request unhandled.
     */
    private static String APPSFLYER_DEEPLINK = "papersdk://api/track/appsflyer/deeplink";
    private static String TRACK_EVENT = "papersdk://api/track";

    @Override
    public void preAccept(RouterRequest request) {

    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        boolean fromAppsflyerDeeplink = APPSFLYER_DEEPLINK.equals(request.getApi());
        if (fromAppsflyerDeeplink) {
            return appsflyerDeeplink(request, callback);
        }

        boolean fromTrack = TRACK_EVENT.equals(request.getApi());
        if (fromTrack) {
            // The request JSON must contain eventName and eventValue, plus either eventType or
            // eventTypes.
            JSONObject data = JSONObject.parseObject(request.getJson());
            String eventName = ParseTypeUtils.getString(data, "eventName");
            String eventValue = ParseTypeUtils.getString(data, "eventValue", true);
            // When both keys are present, the single eventType wins and eventTypes is ignored.
            if (data.containsKey(KEY_EVENT_TYPE)) {
                int eventType = ParseTypeUtils.getInt(data, KEY_EVENT_TYPE);

                PaperAdAnalytics.getInstance().track(eventType, eventName, eventValue);

            } else if (data.containsKey(KEY_EVENT_TYPE_S)) {
                String eventTypeS = ParseTypeUtils.getString(data, KEY_EVENT_TYPE_S);
                // eventTypes is comma-separated. For "1, 3,x", types 1 and 3 are tracked, then "x"
                // throws, and the reply is -4 with the exception message. Events already tracked
                // stay tracked.
                for (String et : eventTypeS.split(",")) {
                    try {
                        int eventType = Integer.parseInt(et.trim());

                        PaperAdAnalytics.getInstance().track(eventType, eventName, eventValue);
                    } catch (Exception e) {
                        AnalyticsLog.e("Integer.parseInt", e);
                        RouterResponse.Builder builder = new RouterResponse.Builder()
                                .request(request).ret(-4).msg(e.getMessage());
                        callback.onResponse(builder.build());
                        return true;
                    }
                }
            } else {
                // With neither key, nothing is tracked and the reply is -4 "param error".
                RouterResponse.Builder builder = new RouterResponse.Builder()
                        .request(request).ret(-4).msg("param error");
                callback.onResponse(builder.build());
                return true;
            }

            // Success is reported only after every listed type has been tracked.
            RouterResponse.Builder builder = new RouterResponse.Builder()
                    .request(request).ret(0).msg("success");
            callback.onResponse(builder.build());
            return true;
        }

        // Unhandled API: returns false and does not call the callback.
        return false;
    }

    /**
     * Returns true on every path, and each path calls the callback once.
     */
    private static boolean appsflyerDeeplink(RouterRequest request, Callback callback) {
        RouterResponse.Builder builder = new RouterResponse.Builder().request(request);

        try {
            String data = AppsFlyerAnalytics.getDeeplinkData();
            // Null or empty deep-link data is answered with -1 instead of a payload.
            if (TextUtils.isEmpty(data)) {
                builder.ret(-1).msg("empty deeplink data");
                callback.onResponse(builder.build());
                return true;
            }

            // The payload wraps the raw deep-link string, as in {"ret":0,"data":"..."}, inside the
            // response data.
            JSONObject jo = new JSONObject();
            jo.put("ret", 0);
            jo.put("data", data);

            builder.ret(0).data(jo.toJSONString());
            callback.onResponse(builder.build());

        } catch (Throwable throwable) {
            AnalyticsLog.e("appsflyerDeeplink", throwable);
            // Catching Throwable also covers NoClassDefFoundError when the AppsFlyer classes are
            // absent, which is reported as -9 "not support". Other failures give -1 with the
            // message.
            if (throwable instanceof NoClassDefFoundError) {
                builder.ret(-9).msg("not support");
                callback.onResponse(builder.build());
                return true;
            }

            builder.ret(-1).msg(throwable.getMessage());
            callback.onResponse(builder.build());
        }
        return true;
    }

    @Override
    public void postAccept(RouterResponse response) {

    }
}

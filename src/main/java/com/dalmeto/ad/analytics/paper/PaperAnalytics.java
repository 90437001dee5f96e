/*
 * Routes tracked events for platform types 0, 8 and 100 to separate reporting paths and ignores
 * every other type. A login payload is normalized and its id and token are stored for
 * AnalyticsAspect's purchase requests. It is then enriched with channel device info and sent as an
 * encrypted, cached TLog event, and for some statuses it is also forwarded as an advert login
 * event. User login messages and charges go out as CSV legacy events, activation as an encrypted
 * JSON event, and role creation through AdvertFacade.
 */
package com.dalmeto.ad.analytics.paper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.log.impl.TlogIgnoreCaseJsonGenerator;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.channel.IChannelInfo;
import com.dalmeto.ad.analytics.common.core.AnalyticsAspect;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.paper.csv.AdCsvHelper;
import com.dalmeto.ad.analytics.paper.tlog.SDKRouterEventCustom;
import com.dalmeto.ad.analytics.paper.util.AdvertUtils;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.biz.core.AdvertFacade;
import com.dalmeto.sdk.core.XServiceManager;

import java.util.Map;

import org.json.JSONObject;

public class PaperAnalytics extends AbstractAdAnalytics {
    private static final String TAG = PaperAnalytics.class.getSimpleName();
    /**
     * Platform type handled together with 0 and 8; all three share one path.
     */
    private static final int PAPER_LEGACY = 100;

    /**
     * Completes synchronously with a null result; a null callback is allowed.
     */
    @Override
    public void init(InitCallback callback) {
        if (callback != null){
            callback.onComplete(null);
        }
    }

    @Override
    public void track(int platformType, String eventName, String eventValue){
        // Only platform types 0, 8 and PAPER_LEGACY reach trackInternal; any other type is dropped
        // silently.
        switch (platformType) {
            case 0:
            case 8:
            case PAPER_LEGACY:
                AnalyticsLog.d(TAG + " track eventName = " + eventName + "  eventValue = " + eventValue);
                trackInternal(eventName, eventValue);
                break;
            default:
                break;
        }
    }

    private void trackInternal(String eventName, String eventValue){
        // A null eventName throws NullPointerException from the string switch; unknown names are
        // ignored.
        switch (eventName) {
            case "login":
                // Login is the only event that rejects an empty payload; charge, active and
                // userLoginMessage pass null parameters on instead.
                if (TextUtils.isEmpty(eventValue)){
                    throw new IllegalArgumentException("eventValue is empty");
                }
                reportLoginEvent(eventValue);
                break;

            case "userLoginMessage":
                reportUserLoginMessage(eventValue);
                break;

            case "charge":
                // Parsed with fastjson for the CSV helper, which receives null when the payload is
                // empty.
                com.alibaba.fastjson.JSONObject extraParams = null;
                if (!TextUtils.isEmpty(eventValue)){
                    extraParams = JSON.parseObject(eventValue);
                }

                String csvProperties = AdCsvHelper.getChargeString(getContext(), extraParams);
                LegacyParams.Builder builder = new LegacyParams.Builder()
                        .setProperties(csvProperties).setEventType(EventType.INSTANT);
                EchoTracker.getInstance().trackLegacy("AccountCharge", builder.build());
                break;

            case "active":
                // Parsed with org.json, the type passed to TrackParams; a malformed payload is
                // logged and the event is still sent with null properties.
                JSONObject activeParams = null;
                if (!TextUtils.isEmpty(eventValue)){
                    try {
                        activeParams = new JSONObject(eventValue);
                    } catch (Exception e) {
                        AnalyticsLog.printStackTrace(e);
                    }
                }
                TrackParams.Builder builder1 =  new TrackParams.Builder()
                        .setProperties(activeParams).setEncryption(true).setEventType(EventType.INSTANT);
                EchoTracker.getInstance().track("SDKRouterEventActive", builder1.build());
                break;

            case "createRole":
                // Any exception from AdvertFacade is rethrown as IllegalArgumentException with the
                // original as its cause; parse errors from JSON.parseObject escape before the try.
                com.alibaba.fastjson.JSONObject params = JSON.parseObject(eventValue);
                try {
                    AdvertFacade.reportCreateRole(params);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAppStartup(){
    }

    /**
     * Follows the charge path: an empty payload gives null parameters to the CSV builder, and the
     * line is sent as an instant legacy event.
     */
    private void reportUserLoginMessage(String eventValue){
        com.alibaba.fastjson.JSONObject extraParams = null;
        if (!TextUtils.isEmpty(eventValue)){
            extraParams = JSON.parseObject(eventValue);
        }

        String csvProperties = AdCsvHelper.getLoginLog(extraParams);
        LegacyParams.Builder builder = new LegacyParams.Builder()
                .setProperties(csvProperties).setEventType(EventType.INSTANT);
        EchoTracker.getInstance().trackLegacy("UserLoginMessage", builder.build());
    }

    /**
     * Normalizes a login payload, stores its id and token, then reports it. E.g.
     * {"vopenId":"u1","eventStatus":"1","token":"t"} becomes
     * {"VopenID":"u1","EventStatus":"1","token":"t"}, and AnalyticsAspect stores "u1" and "t" for
     * later purchase requests; the token key stays in the report.
     */
    private void reportLoginEvent(String evenValue){
        // No empty check is needed here because the login case in trackInternal already rejects
        // empty payloads.
        com.alibaba.fastjson.JSONObject parameters = JSON.parseObject(evenValue);
        if (parameters.containsKey("vopenId")){
            String vopenId = parameters.getString("vopenId");
            AnalyticsAspect.setNid(vopenId);

            // Keys are renamed to the capitalized spellings that the EventStatus check below looks
            // up; the values are carried over as strings.
            parameters.remove("vopenId");
            parameters.put("VopenID", vopenId);
        }

        if (parameters.containsKey("eventStatus")) {
            String eventStatus = parameters.getString("eventStatus");
            parameters.remove("eventStatus");
            parameters.put("EventStatus", eventStatus);
        }

        if (parameters.containsKey("token")) {
            String token = parameters.getString("token");
            AnalyticsAspect.setToken(token);
        }

        // Runs after the renaming, so a payload using either eventStatus or EventStatus passes.
        AdvertUtils.requireKeyNonNull(parameters, "EventStatus");

        // Without a registered channel service, the report is sent without device info.
        IChannelInfo channelInfo = XServiceManager.getServiceOrNull(IChannelInfo.class);
        if (channelInfo != null){
            Map<String, Object> channelDeviceInfo = channelInfo.getDeviceInfo();
            if (!channelDeviceInfo.isEmpty()) {
                // putAll overwrites any payload key with the same name, so channel device values
                // replace values the game supplied.
                parameters.putAll(channelDeviceInfo);
                if (channelDeviceInfo.containsKey("adsubchannelid")) {
                    // 复用 eventValue8 上报子渠道 id
                    parameters.put("eventValue8", channelDeviceInfo.get("adsubchannelid"));
                }
            }
        }

        // The report is cached in the QOS group and encoded with the encrypting converter and
        // request header.
        TLogReport.Builder builder = new TLogReport.Builder("SDKRouterEventCustom")
                .cache(true).setCacheType(TLogGroup.QOS).setParameter(parameters)
                .setClazz(SDKRouterEventCustom.class)
                .setLogConverter(TlogEncrypt.getLogConverter())
                .addHeader(TlogEncrypt.getRequestHeader());

        AdvertUtils.convertTlogToJson(builder);

        // The same report object is reused below to build the advert event JSON.
        TLogReport report = builder.create();
        report.reportTLog();

        // Read after putAll, so this is the status that was actually reported.
        String eventStatus = parameters.getString("EventStatus");
        if (AdvertUtils.canReportLogin(eventStatus)){
            TlogIgnoreCaseJsonGenerator logger = new TlogIgnoreCaseJsonGenerator();
            String customJsonStr = logger.create(report);
            // Failures parsing the generated JSON or logging the advert event are only logged; by
            // then the TLog report has already been sent.
            try {
                JSONObject properties = new JSONObject(customJsonStr);
                AdvertAction.getInstance().logEvent(com.dalmeto.sdk.advert.api.model.EventType.LOGIN, properties);
            } catch (Throwable throwable){
                PGLog.e(throwable.getMessage());
            }
        }
    }
}

/*
 * Wires up the report pipeline. init installs a chain of three enqueue listeners on the shared
 * TLogReportQueue, registers identifier factories on the ActiveEvent singleton while it is not yet
 * activated, and then calls the risk report hook. Every report offered to the queue is handed to
 * each listener in turn: the first rewrites the time fields of active events, the second turns
 * router register and login events into an analytics track call, and the third answers the
 * callbacks of reports that will not be sent. Each of the six factories pairs a provider lookup
 * with a field name, a tag and an integration check.
 */
package com.beltador.gamelib.utils.tlog;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.risk.RiskKt;
import com.beltador.gamelib.utils.tlog.log.SDKRouterEventActive;
import com.beltador.gamelib.utils.tlog.log.SdkRouterEvent;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Since(value = "1.9.9")
public class TLogInitial {

    /**
     * Each call builds a new listener chain and sets it on the queue. Clearing the factories first
     * keeps a second call from registering them twice.
     */
    public static void init() {
        TLogReportQueue reportQueue = TLogReportQueue.getInstance();

        EnqueueListeners listeners = new EnqueueListeners();

        // The order matters: time fields are written before later listeners see the report, and
        // the callback listener runs last.
        listeners.add(new FormatActiveEventTimeListener());
        listeners.add(new SdkRouterEvent2CustomListener());
        listeners.add(new TlogCallbackEnqueueListener());

        reportQueue.setEnqueueListener(listeners);

        ActiveEvent event = ActiveEvent.getInstance();

        event.clearIdFactories();
        // Factories are added only before activation. Once activated, the list stays empty after
        // the clear above.
        if (!event.isActivated()) {
            event.addIdFactory(new DoidFactory());
            event.addIdFactory(new OaidIdFactory());
            event.addIdFactory(new BoxidIdFactory());
            event.addIdFactory(new FirebaseIdFactory());
            event.addIdFactory(new AppsFlyerIdFactory());
            event.addIdFactory(new GaidFactory());
        }

        RiskKt.initRiskHandleTlogReport();
    }

    public static void initIds() {
    }

    /**
     * Combines several listeners into one. Each is asked in insertion order with the same
     * acceptEnqueue and report, and the first false stops the loop and is returned, so later
     * listeners are skipped. With no listeners it returns true. The three added in init return
     * true on every path, so the chain as built always returns true.
     */
    static class EnqueueListeners extends ArrayList<TLogReportQueue.EnqueueListener> implements TLogReportQueue.EnqueueListener {
        @Override
        public boolean onDispatchEnqueue(boolean acceptEnqueue, TLogReport report) {
            for (TLogReportQueue.EnqueueListener listener : this) {
                if (!listener.onDispatchEnqueue(acceptEnqueue, report)) {
                    return false;
                }
            }

            return true;
        }
    }

    static class FormatActiveEventTimeListener implements TLogReportQueue.EnqueueListener {
        @Override
        public boolean onDispatchEnqueue(boolean acceptEnqueue, TLogReport report) {
            // Only active events get time fields. All three values come from one reading of the
            // SDK clock, so the timestamp, formatted time and date agree with each other.
            if (report instanceof SDKRouterEventActive) {
                DeviceIdProvider.init();
                long utcTimeS = DALREMEX.getSdkTimeMillis();
                report.builder.setParameter(
                        StringUtils.lower("EventTimeStamp"),
                        utcTimeS
                );

                report.builder.setParameter(
                        StringUtils.lower("EventTime"),
                        TLogUtil.formatTime(
                                utcTimeS
                        )
                );

                report.builder.setParameter(
                        StringUtils.lower("part_date"),
                        TLogUtil.formatDate(utcTimeS)
                );
            }

            return true;
        }
    }

    static class SdkRouterEvent2CustomListener implements TLogReportQueue.EnqueueListener {
        /**
         * Returns the value's string form, or def.toString() when the key is missing or maps to
         * null. A numeric default of 0 therefore yields "0".
         */
        private static <K, V> String getString(Map<K, V> map, K key, Object def) {
            V value = map.get(key);
            if (null == value) {
                return def.toString();
            }

            return value.toString();
        }

        /**
         * Returns the integer value of s, or 0 when s is not an integer.
         */
        private static int parseIntOrZero(String s) {
            try {
                return Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private static final String KEY_LOGIN = "login";

        @Override
        public boolean onDispatchEnqueue(boolean acceptEnqueue, TLogReport report) {
            if (report instanceof SdkRouterEvent) {
                Map<String, Object> parameters = report.builder.parameters;

                // Cancelled flows are not tracked. extra is lowercased first, so "Cancel" also
                // matches.
                String extra = getString(parameters, "extra", "").toLowerCase();
                if (extra.equals("cancel")) {
                    return true;
                }

                String enventValue7 = getString(parameters, "eventValue7", "").toLowerCase();
                String oauth;
                // Maps the event kind to a status code: register gives "1", login gives "2".
                // Anything else, including a missing value read as "", skips tracking.
                switch (enventValue7) {
                    case "register":
                    case "regitser":  // misspelled variant, also treated as register
                    {
                        oauth = "1";
                    }
                    break;

                    case KEY_LOGIN: {
                        oauth = "2";
                    }
                    break;

                    default: {
                        return true;
                    }
                }

                Object openId = parameters.get("openId");
                String eventResult = getString(parameters, "eventResult", "");

                Map<String, Object> data = new HashMap<>();
                String eventStatus = oauth;
                // On any result other than success, the status becomes "-1" and an error code is
                // chosen: eventResult if it is an optional minus sign followed by digits, else
                // extra if it is, else the integer -1. For example, eventResult "1003" gives
                // eventValue6 "1003"; eventResult "fail" with extra "timeout" gives -1 and
                // eventValue7 "timeout".
                if (!"success".equalsIgnoreCase(eventResult)) {
                    eventStatus = "-1";
                    if (eventResult.matches("-?\\d+")) {
                        data.put("eventValue6", eventResult);
                    } else if (extra.matches("-?\\d+")) {
                        data.put("eventValue6", extra);
                    } else {
                        data.put("eventValue6", -1);
                    }
                    // This is the lowercased copy of extra, not the raw parameter.
                    data.put("eventValue7", extra);
                }

                // A missing key falls back to the default 0, so getString returns "0" and the
                // parse below gives 0.
                String eventType = getString(parameters, "eventValue1", 0);
                String eventTypeId = getString(parameters, "eventValue2", 0);
                data.put("EventStatus", eventStatus);
                // A non-integer value here becomes 0, the same as a missing one.
                data.put("EventType", parseIntOrZero(eventType));
                data.put("EventValue", parseIntOrZero(eventTypeId));
                // VopenID is left out rather than written as null when no openId parameter exists.
                if (openId != null) {
                    data.put("VopenID", openId);
                }

                PaperAdAnalytics.getInstance().track(8, "login", JSON.toJSONString(data));
            }

            // Tracking never rejects the report; the enqueue goes on whatever happened above.
            return true;
        }
    }

    static class TlogCallbackEnqueueListener implements TLogReportQueue.EnqueueListener {
        @Override
        public boolean onDispatchEnqueue(boolean acceptEnqueue, TLogReport report) {

            // the report will not be sent, so answer its callback right away
            if (!DALREMEX.isInitSuccess() || !acceptEnqueue) {
                TLogReport.Builder builder = report.builder;
                TLogReport.ReportCallback callback = builder.reportCallback;
                // The field is cleared before the call, so code that later reads this builder
                // finds no callback to answer a second time.
                builder.reportCallback = null;
                if (callback != null) {
                    // The caller receives a success result with no error even though nothing is
                    // sent.
                    callback.onResponse(Results.success(), null);
                }

                return true;
            }

            return true;
        }
    }

    private static class DoidFactory implements ActiveEvent.IdFactory<String> {
        @Override
        public String getIdImmediately() {
            return DoidProvider.getId();
        }

        @Override
        public String fieldName() {
            return "doid";
        }

        @Override
        public boolean isIntegrated() {
            // Unlike the other factories, DOID checks no provider environment and is always
            // reported as integrated.
            return true;
        }

        @Override
        public String tag() {
            return "DOID";
        }
    }

    private static class OaidIdFactory implements ActiveEvent.IdFactory<String> {

        @Override
        public String getIdImmediately() {
            return OaidProvider.getOaid();
        }

        @Override
        public String fieldName() {
            return "Oaid";
        }

        @Override
        public boolean isIntegrated() {
            return OaidProvider.hasEnv();
        }

        @Override
        public String tag() {
            return "OAID";
        }
    }

    public static class BoxidIdFactory implements ActiveEvent.IdFactory<String> {

        public static final String TAG_NAME = "BOXID";

        @Override
        public String getIdImmediately() {
            return BoxIdProvider.getIdImmediately();
        }

        @Override
        public String fieldName() {
            return "BoxID";
        }

        @Override
        public boolean isIntegrated() {
            return BoxIdProvider.hasEnv();
        }

        @Override
        public String tag() {
            return TAG_NAME;
        }
    }

    private static class FirebaseIdFactory implements ActiveEvent.IdFactory<String> {

        @Override
        public String getIdImmediately() {
            return FirebaseIdProvider.getUid();
        }

        @Override
        public String fieldName() {
            // The Firebase and AppsFlyer IDs go under the generic keys eventValue5 and eventValue4
            // rather than under names of their own.
            return "eventValue5";
        }

        @Override
        public boolean isIntegrated() {
            return FirebaseIdProvider.hasEnv();
        }

        @Override
        public String tag() {
            return "Firebaseid";
        }
    }


    public static class AppsFlyerIdFactory implements ActiveEvent.IdFactory<String> {
        public static final String TAG_NAME = "AFID";

        @Override
        public String getIdImmediately() {
            return AFUidProvider.getUid();
        }

        @Override
        public String fieldName() {
            return "eventValue4";
        }

        @Override
        public boolean isIntegrated() {
            return AFUidProvider.hasEnv();
        }

        @Override
        public String tag() {
            return TAG_NAME;
        }
    }

    private static class GaidFactory implements ActiveEvent.IdFactory<String> {

        @Override
        public String getIdImmediately() {
            return GaidProvider.getGaid();
        }

        @Override
        public String fieldName() {
            return "Gaid";
        }

        @Override
        public boolean isIntegrated() {
            return GaidProvider.hasEnv();
        }

        @Override
        public String tag() {
            return "GAID";
        }
    }
}

/*
 * Bridges report requests from a router-based caller into the TLog pipeline, and answers each
 * request by sending a result string back on its router through DALREMEX.sendCB2Unity. Request
 * JSON is parsed into QosJoinParams or raw JSONObjects, checked, and turned into TLogReport
 * builders that cache the entry and report the outcome through their callbacks; the echo-tracker
 * type goes to EchoTracker instead. deviceLog and sendLog run on new threads wrapped by
 * RunnableHandler, so a thrown error becomes an error callback. postDirect sends raw data through
 * TlogApi on qosExecutor and falls back to the QOS cache when the URL is missing or the send
 * fails.
 */
package com.beltador.gamelib.utils.tlog.log.qos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.exception.IException;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.proguard.PCAnalyseHelper;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogReportQueue;
import com.beltador.gamelib.utils.tlog.TLogThreadFactory;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.cache.CacheLog;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.log.TLogDeviceInfo;
import com.beltador.gamelib.utils.tlog.log.TLogJsonCommon;
import com.beltador.gamelib.utils.tlog.log.impl.TlogIgnoreCaseJsonGenerator;
import com.beltador.gamelib.utils.tlog.provider.ADSubChannelIdProvider;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Qos {
    private static final String KEY_NAME = "name";
    private static final String KEY_PARAMETERS = "parameters";
    private static final String KEY_TYPE = "type";


    /**
     * Two fixed threads serve the subscriptions in postDirect; the unbounded LinkedBlockingQueue
     * makes extra sends wait instead of being rejected.
     */
    private static final ThreadPoolExecutor qosExecutor = new ThreadPoolExecutor(2, 2, 20, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new TLogThreadFactory("QOS"));

    static {
        // Lets the two core threads exit after the 20-second keep-alive instead of staying alive
        // with no work.
        qosExecutor.allowCoreThreadTimeOut(true);//闲置回收核心线程
    }

    public static void reportActiveEvent() {
        reportActiveEvent(null);
    }

    public static void reportInitialized() {
        reportInitialized(null);
    }

    /**
     * @param parameters 自定义参数
     * @since 1.9.8
     */
    @Since("1.9.8")
    public static void reportActiveEvent(Map<String, Object> parameters) {
        // Only hands the parameters to the ActiveEvent singleton; any reporting that follows
        // happens there.
        ActiveEvent.getInstance().parametersPrepared(parameters);
    }

    /**
     * 上报初始化结果
     *
     * @param result 初始化结果，Integer 0 表示成功
     */
    public static void reportInitialized(Object result) {
        // One call produces two cached reports: a QOSLogin entry carrying the raw result, and an
        // SDKRouterEvent entry that reduces it to success or fail.
        TLogReport.newBuilder("QOSLogin")
                .setFieldCheckPolicy(TLogReport.CheckPolicy.NORMAL)
                .setParameter("eventValue6", -1)
                .setParameter("eventResult", result)
                .cache(true).setCacheType(TLogType.QosLogin).create().reportTLog();

        // Success means the result is the Integer 0: result 0 gives eventResult "success" with an
        // empty extra, while result 5 or the String "0" gives "fail" with the raw result in extra.
        TLogReport.newBuilder("SDKRouterEvent")
                .setParameter("eventResult", result instanceof Integer && (int) result == 0 ? "success" : "fail")
                .setParameter("eventValue7", "Init")
                .setParameter("extra", result instanceof Integer && (int) result == 0 ? "" : result)
                .cache(true).setCacheType(TLogType.SdkRouterEvent).create().reportTLog();
    }

    public static void deviceLog() {
        // Runs the collection through post on a new thread, so the caller returns at once.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = TLogDeviceInfo.getLocalParams(true);
                    // SortField writes keys in sorted order, so the callback text has a stable key
                    // order.
                    String json = object.toString(SerializerFeature.SortField);
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/tlog/getdeviceinfo", json);
                    PCAnalyseHelper.getInstance().routerReport("papersdk://api/tlog/getdeviceinfo", "getdeviceinfo", "success", "", 0, 0, "");
                } catch (Throwable e) {
                    // Any throw lands here, including one from routerReport after the success
                    // callback was already sent, which then produces a second, error callback on
                    // the same router.
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/tlog/getdeviceinfo", Results.defaultError(e));
                }
            }
        });
    }

    public static void init(Context context) {
        TLogUtil.init(context);
    }

    /**
     * @since v2.0.7
     */
    @Since("2.0.7")
    public static void internal(String router, String parameters) {
        // Dispatches on format: csv (the QosJoinParams default when the key is absent) goes to
        // joinLog with the original string, json builds a report here, and anything else answers
        // error -16.
        QosJoinParams params = JSON.parseObject(parameters, QosJoinParams.class);
        String table = params.getName();
        String format = params.getFormat();
        if ("csv".equals(format)) {
            joinLog(router, parameters);
        } else if ("json".equals(format)) {
            Object p = params.getParameters();
            JSONObject json = null;
            if (p instanceof String) {
                // OrderedField keeps the keys in the order the caller wrote them.
                json = JSON.parseObject((String) p, Feature.OrderedField);
            } else if (p instanceof JSONObject) {
                json = (JSONObject) p;
            }
            // A missing or non-object parameters value becomes an empty ordered object, so the
            // builder never receives null.
            if (json == null) json = new JSONObject(true);
            // Unlike joinJsonWithTLog, this path passes part_event, uses the case-ignoring
            // generator, and runs no duplicate-key or common-field checks.
            new TLogReport.Builder(table)
                    .setPartEvent(params.getPartEvent())
                    .cache(true).setCacheType(new TLogJson.TlogQosCacheType(params, router))
                    .setParameter(json)
                    .setTlogGenerator(new TlogIgnoreCaseJsonGenerator())
                    .setReportQueue(TLogReportQueue.getInstance())
                    .setReportPolicy(new TLogJson.TlogReportPolicy(params))
                    .setReportCallback(new TLogJson.TlogReportOnce(router))
                    .create().reportTLog();
        } else {
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(-16, "format: " + format));
        }
    }

    /**
     * @since v2.0.5
     */
    @Since("2.0.5")
    public static void joinJson(String router, String parameters) {
        //write json (lite)
        QosJoinParams qosJoinParams = JSON.parseObject(parameters, QosJoinParams.class);
        // Forces the json format whatever the caller sent.
        qosJoinParams.setFormat("json");
        //check format
        if (!"json".equals(qosJoinParams.getFormat())) {
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError("format must specified with \"json\", current: \"" + qosJoinParams.getFormat() + "\""));
            return;
        }
        Object p = qosJoinParams.getParameters();
        JSONObject json = null;
        if (p instanceof String) {
            json = JSON.parseObject((String) p, Feature.OrderedField);
        } else if (p instanceof JSONObject) {
            json = (JSONObject) p;
        }
        if (json == null) json = new JSONObject(true);
        //check fields duplicate
        LinkedHashMap<String, ArrayList<String>> fields = new LinkedHashMap<>();
        // Groups keys by lower-case form while keeping each spelling; for example, keys "Level"
        // and "level" both land under "level", making a list of two.
        for (String key : json.keySet()) {
            String lowerCase = key.toLowerCase();
            ArrayList<String> list = fields.get(lowerCase);
            if (list == null) {
                list = new ArrayList<>();
                fields.put(lowerCase, list);
            }
            list.add(key);
        }
        // The first group with more than one spelling rejects the whole request and names those
        // spellings, since keys that differ only by case count as the same field.
        for (Map.Entry<String, ArrayList<String>> entry : fields.entrySet()) {
            if (entry.getValue().size() > 1) {
                DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError("duplicate fields " + entry.getValue() + " in parameters"));
                return;
            }
        }
        // Type 1 goes to the echo tracker on the caller's app channel; any other type, including
        // the default 0, goes to TLog.
        if (qosJoinParams.getType() == QosJoinParams.TYPE_ENABLE_ECHO_TRACKER) {
            TrackParams.Builder builder = new TrackParams.Builder().setChannel(qosJoinParams.getApp());
            try {
                String parametersStr = json.toJSONString();
                // The fastjson object is serialized and reparsed as an org.json object because
                // setProperties takes that type; if this fails the error is only logged and the
                // event is still tracked with whatever the builder already holds.
                org.json.JSONObject orgJson = new org.json.JSONObject(parametersStr);
                builder.setProperties(orgJson);
                builder.setEventType(qosJoinParams.getIsInstant() == 1 ? EventType.INSTANT : EventType.NORMAL);
            } catch (Exception e) {
                PGLog.e("joinJson", e);
            }
            EchoTracker.getInstance().track(qosJoinParams.getName(), builder.build());
            // Success is answered as soon as track returns, without waiting for any delivery
            // result.
            DALREMEX.getInstance().sendCB2Unity(router, Results.success());
        } else {
            // Added after the duplicate check, so a caller key spelled exactly adsubchannelid is
            // overwritten rather than rejected.
            json.put("adsubchannelid", ADSubChannelIdProvider.getId());
            joinJsonWithTLog(router, qosJoinParams, json);
        }
    }

    private static void joinJsonWithTLog(String router, QosJoinParams qosJoinParams, JSONObject json) {
        TLogJson.TlogReportOnce reportCallback = new TLogJson.TlogReportOnce(router);
        String table = qosJoinParams.getName();
        // create() may return a report of another class; only a TLogJsonCommon is accepted, and
        // any other result is treated as a table the SDK already defines and is rejected before
        // reporting.
        TLogReport report = new TLogReport.Builder(table)
                .cache(true).setCacheType(new TLogJson.TlogQosCacheType(qosJoinParams, router))
                .setParameter(json)
                .setTlogGenerator(new TLogJson.TlogGenerator())
                .setReportQueue(TLogReportQueue.getInstance())
                .setReportPolicy(new TLogJson.TlogReportPolicy(qosJoinParams))
                .setReportCallback(reportCallback)
                .create();
        //check json lite setting
        if (!(report instanceof TLogJsonCommon)) {
            String format = String.format("table \"%s\" already defined in SDK, report reject", table);
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(format));
            return;
        }
        // Lower-cased names of the report's annotated fields form the common-field set; a caller
        // key matching one in any case, such as "Level" against a field named level, rejects the
        // request.
        Collection<Field> annotatedFields = TLogJson.getAnnotatedFields(report);
        Set<String> fieldSet = new LinkedHashSet<>();
        for (Field field : annotatedFields) {
            fieldSet.add(field.getName().toLowerCase());
        }
        for (String key : json.keySet()) {
            if (fieldSet.contains(key.toLowerCase())) {
                String format = String.format("parameters contains key \"%s\", already defined in common fields.", key);
                DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(format));
                return;
            }
        }
        // Reached only after both checks pass; the outcome reaches the router through
        // TlogReportOnce.
        report.reportTLog();
    }


    /**
     * Reports a name and parameters pair as a TLog entry cached in the QOS group and answered
     * through TlogRouterCallback, except that the table name SDKRouterEventCustom goes to the ad
     * analytics tracker with event id 8 and label login and gets no router callback.
     */
    public static void joinLog(String router, String parameters) {
        // parameters: {"name": 表名, "parameters": 字段对象或其 JSON 字符串}
        JSONObject nameParameters = (JSONObject) JSON.parse(parameters);
        String name = nameParameters.getString(KEY_NAME);
        // Unlike internal and joinJson, a string here is parsed without OrderedField, and a
        // missing or non-object value leaves json null, which is passed on unchanged.
        Object p = nameParameters.get(KEY_PARAMETERS);
        JSONObject json = null;
        if (p instanceof String) {
            json = JSON.parseObject((String) p);
        } else if (p instanceof JSONObject) {
            json = (JSONObject) p;
        }
        if ("SDKRouterEventCustom".equals(name)) {
            PaperAdAnalytics.getInstance().track(8, "login", JSON.toJSONString(json));
        } else {
            new TLogReport.Builder(name)
                    .cache(true).setCacheType(TLogGroup.QOS)
                    .setParameter(json)
                    .setReportCallback(new TlogRouterCallback(router))
                    .create()
                    .reportTLog();
        }
    }

    private static void post(Runnable r) {
        // Each posted task gets its own unpooled thread, and the proxy turns a failure inside run
        // into a callback.
        new Thread(RunnableHandler.proxy(r)).start();
    }

    /**
     * Proxy handler that forwards each Runnable call to the wrapped task and converts a failure
     * into an error callback on the fixed join router.
     */
    private static class RunnableHandler implements InvocationHandler {
        private final Runnable r;

        public RunnableHandler(Runnable r) {
            this.r = r;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                // A reflective call wraps the task's exception in InvocationTargetException, which
                // is why the cause chain is walked below.
                return method.invoke(r, args);
            } catch (Throwable e) {
                e.printStackTrace();
                Throwable exception = e;
                {
                    // Walks causes until it reaches an IException or the innermost cause; for
                    // example, an InvocationTargetException wrapping an SdkException stops at the
                    // SdkException.
                    while (!(exception instanceof IException)) {
                        Throwable cause = exception.getCause();
                        if (cause == null) break;
                        exception = cause;
                    }
                }
                if (exception instanceof SdkException) throw (SdkException) exception;
                String message = exception.getMessage();
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/tlog/join", BaseResult.error(message).toJson());
            }
            return null;
        }

        public static Runnable proxy(Runnable r) {
            return (Runnable) Proxy.newProxyInstance(Thread.class.getClassLoader(),
                    new Class[]{Runnable.class},
                    new RunnableHandler(r));
        }
    }

    /**
     * Carries the router of one joinLog request so the report outcome is sent back to it.
     */
    private static class TlogRouterCallback implements TLogReport.ReportCallback {
        final String router;

        public TlogRouterCallback(String router) {
            this.router = router;
        }

        @Override
        public void onResponse(Result result, Throwable throwable) {
            // Any non-null result is answered as its own JSON, successful or not; an error built
            // from the throwable is used only when the result is null.
            if (Results.isSuccess(result)) {
                DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(result));
            } else if (result != null) {
                DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(result));
            } else {
                DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(throwable));
            }
        }
    }

    @SuppressLint("CheckResult")
    @WorkerThread
    private static void postDirect(final String data, final String router) {
        // With no TLog URL configured, the data is cached in the QOS group under its router and
        // the caller gets an error, with no network attempt.
        if (TextUtils.isEmpty(DALREMEX.getInstance().getTlogUrl())) {
            TLogReport.cache(TLogGroup.QOS, new CacheLog(router, data));
            DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError("tlog url not config!"));
            return;
        }
        // With no observeOn, the request and both consumers run on qosExecutor threads.
        RetrofitClient.create(TlogApi.class)
                .sendTlog(DALREMEX.getInstance().getTlogUrl(), data)
                .subscribeOn(Schedulers.from(qosExecutor))
                .subscribe(new Consumer<BaseSvrResult>() {
                               @Override
                               public void accept(BaseSvrResult baseSvrResult) {
                                   Log.e("Qos", String.format("result:{ret:%s, msg:%s}", baseSvrResult.getRet(),
                                           baseSvrResult.getMsg()));
                                   // The router receives the server's answer first; only then is
                                   // the cache touched.
                                   DALREMEX.getInstance().sendCB2Unity(router, Results.toJson(baseSvrResult));
                                   // A successful send triggers a flush of earlier cached logs,
                                   // while a failed server answer caches this data to be sent
                                   // later.
                                   if (Results.isSuccess(baseSvrResult)) {
                                       TLogReport.checkCachedLog();
                                   } else {
                                       TLogReport.cache(TLogGroup.QOS, new CacheLog(router, data));
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Network or parsing errors cache the data first and then answer
                                // with an error built from the throwable.
                                TLogReport.cache(TLogGroup.QOS, new CacheLog(router, data));
                                DALREMEX.getInstance().sendCB2Unity(router, Results.defaultError(throwable));
                            }
                        });
    }

    public static void sendLog(final String url, final String parameters) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only the parameters string is sent; the url argument serves as the router for
                // callbacks and cache entries, while the destination comes from getTlogUrl.
                JSONObject json = (JSONObject) JSON.parse(parameters);
                String data = json.getString("parameters");
                postDirect(data, url);
            }
        });
    }

}

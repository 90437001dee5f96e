/*
 * Builds log lines from report objects and hands the objects to a report queue. A Builder collects
 * a name, parameters and policies. create() picks a subclass from MAPPING by lower-cased name,
 * then the builder's class, and otherwise falls back to a generic TLogJsonCommon; it instantiates
 * the class reflectively and attaches the builder. getLog() gathers every @FieldOrder field up the
 * class hierarchy, fills each from the builder's parameters (passing missing ones to the check
 * policy) and joins their escaped values after the name with '|'. reportTLog() enqueues the
 * instance, so the builder must be attached first.
 */
package com.beltador.gamelib.utils.tlog;

import androidx.annotation.CallSuper;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.exception.FormatException;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.CacheLog;
import com.beltador.gamelib.utils.tlog.cache.TLogFailurePolicy;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.helper.Numbers;
import com.beltador.gamelib.utils.tlog.log.SDKRouterEventActive;
import com.beltador.gamelib.utils.tlog.log.SDKRouterEventDeviceAddOn;
import com.beltador.gamelib.utils.tlog.log.SDKRouterLoginOversea;
import com.beltador.gamelib.utils.tlog.log.SdkRouterEvent;
import com.beltador.gamelib.utils.tlog.log.TLogJsonCommon;
import com.beltador.gamelib.utils.tlog.log.qos.TLogPackageUpdate;
import com.beltador.gamelib.utils.tlog.log.qos.TLogPing;
import com.beltador.gamelib.utils.tlog.log.qos.TLogQosLogin;
import com.dalmeto.tlog.util.FormatUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 使用 {@link Builder#create()} 创建实例
 */
public abstract class TLogReport {

    public static final String Group_Common = "Common";
    public static final String Group_Qos = "Qos";

    /**
     * Log names. Those put into MAPPING below are matched case-insensitively by create(). The
     * others, such as RiskActionEvent and SDKRouterEventCustom, have no entry and fall back to the
     * builder's class or TLogJsonCommon.
     */
    public static final String TLog_PackageUpdate = "PackageUpdate";
    public final static String TLog_Ping = "PingTrace";
    public final static String TLog_QosLogin = "QOSLogin";
    public static final String TLog_RiskActionEvent = "RiskActionEvent";
    public static final String TLog_SdkRouterEvent = "SDKRouterEvent";
    public static final String TLog_SDKRouterEventActive = "SDKRouterEventActive", TLog_SDKRouterEventCustom = "SDKRouterEventCustom";
    public static final String TLog_SDKRouterEventDeviceAddOn = "SDKRouterEventDeviceAddOn";
    public static final String TLog_SDKRouterLoginOversea = "SDKRouterLoginOversea";
    /**
     * tlog需要的参数名
     */
    public final static String KEY_EventStatus = "EventStatus"
            , KEY_EventType = "EventType"
            , KEY_EventValue = "EventValue"
            , KEY_EVENT_RESULT = "eventResult"
            , KEY_EVENT_ID = "eventId"
            , KEY_ROUTER_NAME = "routerName"
            , KEY_VALUE1 = "eventValue1"
            , KEY_VALUE2 = "eventValue2"
            , KEY_VALUE3 = "eventValue3"
            , KEY_VALUE4 = "eventValue4"
            , KEY_VALUE5 = "eventValue5"
            , KEY_VALUE6 = "eventValue6"
            , KEY_VALUE7 = "eventValue7"
            , KEY_VALUE8 = "eventValue8"
            , KEY_VALUE9 = "eventValue9"
            , KEY_VALUE10 = "eventValue10";
    public final static String KEY_EventTimeStamp = "EventTimeStamp";
    public final static String KEY_EventTime = "EventTime";
    public final static String
            KEY_SEQ_ID = "seqId",
            KEY_EXTRA = "extra",
            KEY_openId = "openId",
            KEY_VopenID = "VopenID", KEY_REQUEST_ID = "RequestID",
            KEY_REQUEST_ID2 = "requestID2",
            KEY_PART_DATE = "part_date",
            KEY_RESP_TIME = "respTime";

    /**
     * Keys are lower-cased so that create() matches names in any case: "pingtrace" and "PingTrace"
     * both give TLogPing. The map is wrapped unmodifiable once the static block has filled it.
     */
    private static final Map<String, Class<? extends TLogReport>> MAPPING;

    /**
     * Sorts the fields collected in getLog(), which fixes the column order of the output line.
     */
    private static final Comparator<Field> FIELD_COMPARATOR;

    static {
        Map<String, Class<? extends TLogReport>> mapping = new HashMap<>();
        mapping.put(TLog_QosLogin.toLowerCase(), TLogQosLogin.class);
        mapping.put(TLog_Ping.toLowerCase(), TLogPing.class);
        mapping.put(TLog_PackageUpdate.toLowerCase(), TLogPackageUpdate.class);
        mapping.put(TLog_SdkRouterEvent.toLowerCase(), SdkRouterEvent.class);
        mapping.put(TLog_SDKRouterEventActive.toLowerCase(), SDKRouterEventActive.class);
        mapping.put(TLog_SDKRouterEventDeviceAddOn.toLowerCase(), SDKRouterEventDeviceAddOn.class);
        mapping.put(TLog_SDKRouterLoginOversea.toLowerCase(), SDKRouterLoginOversea.class);
        MAPPING = Collections.unmodifiableMap(mapping);
        FIELD_COMPARATOR = new FieldComparator();
    }

    /**
     * Set by create() right after construction. Field filling, reportTLog() and the queues read
     * it, so it is null if a subclass is constructed directly.
     */
    Builder builder;
    /**
     * Cached result of getLastLocalIndex(); -1 means not resolved yet, and any value not above 0
     * is looked up again on the next call.
     */
    private float unityFieldStartIndex = -1;
    public final String name;

    protected TLogReport(String name) {
        this.name = name;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /**
     * Delegates to TLogFailurePolicy; the JSON queue calls it for logs that need caching after a
     * failed send.
     */
    public static void cache(TLogType type, CacheLog log) {
        TLogFailurePolicy.cache(type, log);
    }

    /**
     * 检查缓存tlog
     */
    public static void checkCachedLog(TLogType... types) {
        // Null or empty varargs mean one call to the no-argument check; otherwise each given type
        // is checked in turn.
        if (types == null || types.length == 0) {
            TLogFailurePolicy.checkFailureLog();
        } else {
            for (TLogType type : types) {
                TLogFailurePolicy.checkFailureLog(type);
            }
        }
    }

    private static void checkCustomField(TLogReport log) {
        if (log.builder.fieldCheckPolicy == null) return;
        Class<? extends TLogReport> clazz = log.getClass();
        List<Field> fields = new ArrayList<>();
        while (clazz != null && clazz != TLogReport.class) {
            for (Field field : clazz.getDeclaredFields()) {
                FieldOrder fieldOrder = field.getAnnotation(FieldOrder.class);
                if (fieldOrder == null || !fieldOrder.custom()) {
                    continue;
                }
                fields.add(field);
            }
            // The unchecked cast holds because the loop stops at TLogReport before reaching its
            // own superclass.
            clazz = (Class<? extends TLogReport>) clazz.getSuperclass();
        }
        checkTlogFields(log, fields);
    }

    /**
     * Copies builder parameters into the given fields by reflection. A field whose parameter is
     * found is overwritten; a field without one keeps its current value.
     */
    private static void checkTlogFields(TLogReport log, List<Field> fields) {
        Builder builder = log.builder;
        final Map<String, Object> parameters = builder.parameters;
        CheckPolicy checkPolicy = builder.fieldCheckPolicy;
        for (Field field : fields) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            FieldOrder fieldOrder = field.getAnnotation(FieldOrder.class);
            if (fieldOrder == null) {
                continue;
            }
            // Key lookup order: the @JSONField name if it is non-empty, then the Java field name,
            // then each alternate name until one has a non-null value. For example, a field
            // eventValue1 with @JSONField(name="EV1") reads parameters["EV1"] first and
            // parameters["eventValue1"] second.
            JSONField jsonField = field.getAnnotation(JSONField.class);
            Object fieldValue = null;
            String fieldName = null;
            if (jsonField != null) {
                fieldName = jsonField.name();
                if (!fieldName.isEmpty()) {
                    fieldValue = parameters.get(fieldName);
                }
            }
            if (fieldValue == null) {
                fieldName = field.getName();
                fieldValue = parameters.get(fieldName);
            }
            if (fieldValue == null && jsonField != null) {
                for (String n : jsonField.alternateNames()) {
                    fieldName = n;
                    fieldValue = parameters.get(n);
                    if (fieldValue != null) {
                        break;
                    }
                }
            }
            // A parameter mapped to null counts as missing. The policy receives the last key
            // tried, and its boolean result is ignored.
            if (fieldValue == null) {
                // 未设置校验策略时不校验缺失字段
                if (checkPolicy != null) {
                    checkPolicy.onChecked(log, fieldOrder, field, fieldName, null);
                }
                continue;
            }
            Class<?> fieldType = field.getType();
            // This is true when the field type is String or one of its supertypes, such as Object,
            // so such a field gets the String form of the value: Integer 5 becomes "5". Other
            // values are converted by Numbers when it reports the types as compatible and are
            // otherwise set unchanged.
            if (fieldType.isAssignableFrom(String.class)) {
                fieldValue = String.valueOf(fieldValue);
            } else if (Numbers.isAssignableFrom(fieldType, fieldValue.getClass())) {
                fieldValue = Numbers.convert(fieldType, fieldValue);
            }
            try {
                field.set(log, fieldValue);
            } catch (IllegalArgumentException e) {
                // A type mismatch becomes a FormatException that names the log, key, field type
                // and value class.
                throw new FormatException("%s.%s has type %s, got %s", log.name, fieldName, fieldType, fieldValue == null ? null : fieldValue.getClass());
            } catch (IllegalAccessException e) {
                throw new SdkException(e);
            }
        }
    }

    /**
     * Resolution order: MAPPING by lower-cased name, then builder.clazz, then a TLogJsonCommon
     * built by customTLogReport.
     */
    private static TLogReport create(Builder builder) {
        String name = builder.name;
        if (name == null || name.isEmpty()) {
            throw new FormatException("name is null");
        }
        try {
            TLogReport log;
            Class<? extends TLogReport> clazz = MAPPING.get(name.toLowerCase());
            if (clazz == null) {
                clazz = builder.clazz;
            }
            if (clazz == null) {
                return customTLogReport(builder);
            }
            // The no-argument constructor is tried first, and it ignores partEvent. Otherwise the
            // String constructor gets partEvent when it is set, else the builder name. If neither
            // constructor exists, the second NoSuchMethodException is wrapped in a
            // RuntimeException below.
            try {
                Constructor<? extends TLogReport> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                log = constructor.newInstance();
            } catch (NoSuchMethodException e) {
                Constructor<? extends TLogReport> constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
                if (builder.partEvent != null) {
                    name = builder.partEvent;
                }
                log = constructor.newInstance(name);
            }
            log.builder = builder;
            // Runs only after the builder is attached, because field filling reads
            // builder.parameters and fieldCheckPolicy.
            checkCustomField(log);
            return log;
        } catch (SdkException | FormatException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static long createEventId() {
        return TLogUtil.createEventId();
    }

    private static TLogReport customTLogReport(Builder builder) {
        // Uses builder.name even when partEvent is set, and skips checkCustomField.
        TLogReport log = new TLogJsonCommon(builder.name);
        log.builder = builder;
        return log;
    }

    public static Builder newBuilder(String name) {
        return builder(name);
    }

    public float getLastLocalIndex() {
        if (unityFieldStartIndex > 0) {
            return unityFieldStartIndex;
        }
        try {
            Field field = getClass().getDeclaredField(KEY_VALUE5);
            FieldOrder order = field.getAnnotation(FieldOrder.class);
            unityFieldStartIndex = order.value();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return unityFieldStartIndex;
    }

    /**
     * Example: name "PingTrace" with three ordered fields holding "a", null (with no provider
     * value) and 7 gives "PingTrace|a||7", assuming escaping leaves those values unchanged.
     */
    public String getLog() {
        // The subclass hook runs first, so a parameter with the same key can still overwrite
        // values it sets in checkTlogFields.
        init();
        Class<? extends TLogReport> clazz = getClass();
        List<Field> fields = new ArrayList<>();
        // Collects every @FieldOrder field, custom ones included, so fields filled at creation are
        // filled again here.
        while (clazz != null && clazz != TLogReport.class) {
            for (Field field : clazz.getDeclaredFields()) {
                FieldOrder fieldOrder = field.getAnnotation(FieldOrder.class);
                if (fieldOrder == null) {
                    continue;
                }
                fields.add(field);
            }
            clazz = (Class<? extends TLogReport>) clazz.getSuperclass();
        }
        Collections.sort(fields, FIELD_COMPARATOR);
        checkTlogFields(this, fields);
        StringBuilder builder = new StringBuilder(this.name);
        for (Field field : fields) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object temp = field.get(this);
                // A field that is still null falls back to FieldProvider and then to an empty
                // string, so a missing value gives an empty column rather than shifting later
                // columns.
                if (temp == null) {
                    temp = FieldProvider.Provider.inquire(field);
                }
                if (temp == null) {
                    temp = "";
                }
                builder.append('|').append(FormatUtil.toEscapedString(temp));
            } catch (IllegalAccessException e) {
                // An unreadable field is printed and its column is left out.
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Hook called at the start of getLog(); overrides must call super.
     */
    @CallSuper
    protected void init() {

    }

    /**
     * Uses the builder's queue if one is set, else TLogReportQueue's shared instance; depends on
     * the builder attached by create().
     */
    public final synchronized void reportTLog() {
        IReportQueue queue = builder.reportQueue;
        (queue == null ? TLogReportQueue.getInstance() : queue).enqueue(this);
    }

    /**
     * Called by checkTlogFields for each field that has no parameter value; the value argument is
     * then null.
     */
    public interface CheckPolicy {
        CheckPolicy NORMAL = (report, fieldOrder, field, key, value) -> true;
        /**
         * Throws only for a missing field that is not ignored and whose order is above
         * getLastLocalIndex(). For example, if eventValue5 has order 20, a missing field of order
         * 22 throws while one of order 15 passes. When the lookup yields -1, every non-ignored
         * field is required.
         */
        CheckPolicy STRICT = (report, fieldOrder, field, key, value) -> {
            if (fieldOrder.value() > report.getLastLocalIndex() && !fieldOrder.ignored()) {
                throw new FormatException("%s.%s不可缺少", report.name, key);
            }
            return true;
        };

        boolean onChecked(TLogReport report, FieldOrder order, Field field, String key, Object value);
    }

    @Since("1.9.8")
    public interface ReportCallback {
        void onResponse(Result result, Throwable e);
    }

    /**
     * 上报策略
     */
    @Since("1.9.8")
    public interface ReportPolicy {
        Result doReport(
                Map<String, String> header,
                String log);
    }

    /**
     * Mutable configuration shared with the created report. The JSON queue later writes defaults
     * into unset policies in place.
     */
    public static class Builder {
        /**
         * Defaults are STRICT checking, the COMMON cache type and no caching.
         */
        CheckPolicy fieldCheckPolicy = CheckPolicy.STRICT;
        Class<? extends TLogReport> clazz;
        ReportPolicy reportPolicy;
        ReportCallback reportCallback;
        Executor executor;
        final String name;
        /**
         * Insertion-ordered; a later put with the same key replaces the earlier value.
         */
        final Map<String, Object> parameters = new LinkedHashMap<>();
        boolean needCache = false;
        TLogType type = TLogGroup.COMMON;
        Importance importance;
        ITLogGenerator tlogGenerator;
        Converter<String, String> logConverter;
        String partEvent;
        IReportQueue reportQueue;
        HashMap<String, String> header = new LinkedHashMap<>();

        /**
         * Null values are skipped; other values are stored through toString().
         */
        public Builder addHeader(String key, Object value) {
            if (value != null) {
                header.put(key, value.toString());
            }
            return this;
        }

        public Builder setParameter(Map<String, ?> parameter) {
            if (parameter != null) {
                parameters.putAll(parameter);
            }
            return this;
        }

        public Builder addHeader(Map<String, String> header) {
            if (header != null) {
                this.header.putAll(header);
            }
            return this;
        }

        /**
         * Unlike the header setters, this stores null values, and field filling later treats them
         * as missing.
         */
        public Builder setParameter(String key, Object value) {
            parameters.put(key, value);
            return this;
        }

        public Builder(String name) {
            this.name = name;
        }

        /**
         * 是否缓存此条log
         */
        public Builder cache(boolean needCache) {
            this.needCache = needCache;
            return this;
        }

        /**
         * 创建一个日志
         */
        public TLogReport create() {
            return TLogReport.create(this);
        }

        /**
         * 设置tlog的缓存类型
         */
        public Builder setCacheType(TLogType type) {
            this.type = type;
            return this;
        }

        /**
         * 指定类名
         */
        public Builder setClazz(Class<? extends TLogReport> clazz) {
            this.clazz = clazz;
            return this;
        }

        /**
         * 使用的线程池
         */
        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        /**
         * 字段校验策略
         */
        public Builder setFieldCheckPolicy(CheckPolicy policy) {
            // Null turns off both the create-time fill of custom fields and the missing-field
            // checks.
            this.fieldCheckPolicy = policy;
            return this;
        }

        /**
         * 设置重要的log
         */
        public Builder setImportance(Importance importance) {
            this.importance = importance;
            return this;
        }

        public Builder setLogConverter(Converter<String, String> logConverter) {
            this.logConverter = logConverter;
            return this;
        }

        /**
         * 指定传给日志构造方法的名称
         */
        public Builder setPartEvent(String partEvent) {
            // Used only when the chosen class lacks a no-argument constructor.
            this.partEvent = partEvent;
            return this;
        }

        public Builder setReportCallback(ReportCallback callback) {
            this.reportCallback = callback;
            return this;
        }

        public Builder setReportPolicy(ReportPolicy policy) {
            this.reportPolicy = policy;
            return this;
        }

        public Builder setReportQueue(IReportQueue queue) {
            this.reportQueue = queue;
            return this;
        }

        public Builder setTlogGenerator(ITLogGenerator generator) {
            this.tlogGenerator = generator;
            return this;
        }

    }
}

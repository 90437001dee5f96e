/*
 * Gathers TLog library values behind plain static members of one class. Check policies, cache
 * types, groups and importance levels are aliases of the library's own constants. Class objects of
 * the library types are held in fields, and three getters forward to TlogEncrypt.
 * newTlogQosJsonCacheType turns a JSON string into a QoS cache type that can be passed to
 * TLog.Builder.setCacheType.
 */
package com.dalmeto.tlog;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.Importance;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;
import com.beltador.gamelib.utils.tlog.secure.EnDecrypt;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;

import java.util.Map;

/**
 * Exposes TLog related constants, classes and encryption helpers in one place.
 */
public class TLogConfig {
    /**
     * This getter and the two below call TlogEncrypt each time; nothing is stored in this class.
     */
    public static EnDecrypt getEnDecrypt() {
        return TlogEncrypt.getEnDecrypt();
    }

    public static Converter<String, String> getLogConverter() {
        return TlogEncrypt.getLogConverter();
    }

    public static Map<String, String> getRequestHeader() {
        return TlogEncrypt.getRequestHeader();
    }

    public static final TLogReport.CheckPolicy CheckPolicy_NORMAL = TLogReport.CheckPolicy.NORMAL;
    public static final TLogReport.CheckPolicy CheckPolicy_STRICT = TLogReport.CheckPolicy.STRICT;

    public static final TLogType TLogType_SdkRouterEvent = TLogType.SdkRouterEvent;
    public static final TLogType TLogType_QosLogin = TLogType.QosLogin;
    public static final TLogType TLogType_Ping = TLogType.Ping;
    public static final TLogType TLogType_PackageUpdate = TLogType.PackageUpdate;

    /**
     * Group constants are held as TLogType values, so they can go anywhere a TLogType is expected,
     * for example TLog.Builder.setCacheType.
     */
    public static final TLogType TLogGroup_COMMON = TLogGroup.COMMON;
    public static final TLogType TLogGroup_QOS = TLogGroup.QOS;
    public static final TLogType TLogGroup_HighImportance = TLogGroup.HighImportance;

    public static final Importance Importance_NORMAL = Importance.NORMAL;
    public static final Importance Importance_HIGH = Importance.HIGH;

    /**
     * Class objects of the TLog and library types, reachable as ordinary static fields; each field
     * is set once when TLogConfig is loaded.
     */
    public static final Class<TLogReport> _class_TLogReport = TLogReport.class;
    public static final Class<TLogReport.Builder> _class_TLogReport$Builder = TLogReport.Builder.class;
    public static final Class<TLogReport.CheckPolicy> _class_CheckPolicy = TLogReport.CheckPolicy.class;
    public static final Class<TLogType> _class_TLogType = TLogType.class;
    public static final Class<Importance> _class_Importance = Importance.class;
    public static final Class<TLog> _class_TLog = TLog.class;
    public static final Class<TLog.Builder> _class_TLog$Builder = TLog.Builder.class;
    public static final Class<Converter> _class_Converter = Converter.class;
    public static final Class<TLogReport.ReportCallback> _class_ReportCallback = TLogReport.ReportCallback.class;
    public static final Class<TLogReport.ReportPolicy> _class_ReportPolicy = TLogReport.ReportPolicy.class;

    /**
     * fastjson parses config into a QosJoinParams, and a TlogQosCacheType is built from that
     * object under the given name. JSON that fastjson cannot parse throws before any cache type is
     * made.
     */
    public static TLogType newTlogQosJsonCacheType(String config, String name) {
        return new TLogJson.TlogQosCacheType(JSON.parseObject(config, QosJoinParams.class), name);
    }
}

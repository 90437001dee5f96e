/*
 * Declares lookups of reflected SDK types. There is one method per class returning that class and
 * one per constant returning its value as Object. It also has accessors for the encryptor, the log
 * converter and the request headers.
 */
package com.dalmeto.compat.tlog.internal;

import java.util.Map;

public interface TLogReflector {

    /**
     * May return null, as TLogReflectorImpl does for both TLog classes.
     */
    Class<?> _class_TLog();

    Class<?> _class_TLog$Builder();

    Class<?> _class_ReportPolicy();

    Class<?> _class_Importance();

    Class<?> _class_CheckPolicy();

    Class<?> _class_TLogType();

    Class<?> _class_TLogReport();

    Class<?> _class_TLogReport$Builder();

    Class<?> _class_Converter();

    Object TLogType_PackageUpdate();

    Object TLogType_SdkRouterEvent();

    Object TLogType_QosLogin();

    Object TLogType_Ping();

    Object TLogGroup_HighImportance();

    Object TLogGroup_COMMON();

    Object TLogGroup_QOS();

    Object Importance_NORMAL();

    Object Importance_HIGH();

    Object CheckPolicy_NORMAL();

    Object CheckPolicy_STRICT();

    Object getEnDecrypt();

    Object getLogConverter();

    Map<String, String> getRequestHeader();
}

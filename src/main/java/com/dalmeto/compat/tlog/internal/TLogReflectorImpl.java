/*
 * Supplies the reflected SDK classes and constants by fully qualified name through ReflectUtils,
 * and each call goes through ReflectUtils again. Classes come from findClass, and constants come
 * from getStaticField on their owning class. The encryption helpers come from static calls on
 * TlogEncrypt that pass no extra arguments. Both TLog class methods return null, so only the
 * TLogReport side is supplied here.
 */
package com.dalmeto.compat.tlog.internal;

import java.util.Map;

public class TLogReflectorImpl implements TLogReflector {

    public Class<?> _class_TLog() {
        // 不提供TLog类
        return null;
    }

    public Class<?> _class_TLog$Builder() {
        // 不提供TLog$Builder类
        return null;
    }

    public Class<?> _class_ReportPolicy() {
        // Nested types use the $ binary name, for example ReportPolicy nested in TLogReport.
        return ReflectUtils.findClass("com.beltador.gamelib.utils.tlog.TLogReport$ReportPolicy");
    }

    public Class<?> _class_Importance() {
        return ReflectUtils.findClass("com.beltador.gamelib.utils.tlog.Importance");
    }

    public Class<?> _class_CheckPolicy() {
        return ReflectUtils.findClass("com.beltador.gamelib.utils.tlog.TLogReport$CheckPolicy");
    }

    public Class<?> _class_TLogType() {
        return ReflectUtils.findClass("com.beltador.gamelib.utils.tlog.cache.TLogType");
    }

    public Class<?> _class_TLogReport() {
        return ReflectUtils.findClass("com.beltador.gamelib.utils.tlog.TLogReport");
    }

    public Class<?> _class_TLogReport$Builder() {
        return ReflectUtils.findClass("com.beltador.gamelib.utils.tlog.TLogReport$Builder");
    }

    public Class<?> _class_Converter() {
        return ReflectUtils.findClass("com.beltador.gamelib.function.Converter");
    }

    /**
     * The TLogType constants are read from the same class that _class_TLogType returns.
     */
    public Object TLogType_PackageUpdate() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.cache.TLogType", "PackageUpdate");
    }

    public Object TLogType_SdkRouterEvent() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.cache.TLogType", "SdkRouterEvent");
    }

    public Object TLogType_QosLogin() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.cache.TLogType", "QosLogin");
    }

    public Object TLogType_Ping() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.cache.TLogType", "Ping");
    }

    /**
     * The group constants come from TLogGroup in the cache package, which has no _class_ accessor
     * here.
     */
    public Object TLogGroup_HighImportance() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.cache.TLogGroup", "HighImportance");
    }

    public Object TLogGroup_COMMON() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.cache.TLogGroup", "COMMON");
    }

    public Object TLogGroup_QOS() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.cache.TLogGroup", "QOS");
    }

    public Object Importance_NORMAL() {
        // The Importance constants come from the same class that _class_Importance returns.
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.Importance", "NORMAL");
    }

    public Object Importance_HIGH() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.Importance", "HIGH");
    }

    public Object CheckPolicy_NORMAL() {
        // The CheckPolicy constants come from the nested TLogReport$CheckPolicy, the same class
        // that _class_CheckPolicy returns.
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.TLogReport$CheckPolicy", "NORMAL");
    }

    public Object CheckPolicy_STRICT() {
        return ReflectUtils.getStaticField("com.beltador.gamelib.utils.tlog.TLogReport$CheckPolicy", "STRICT");
    }

    public Object getEnDecrypt() {
        // getEnDecrypt, getLogConverter and getRequestHeader each call a same-named static method
        // of TlogEncrypt.
        return ReflectUtils.invokeStatic("com.beltador.gamelib.utils.tlog.secure.TlogEncrypt", "getEnDecrypt");
    }

    public Object getLogConverter() {
        return ReflectUtils.invokeStatic("com.beltador.gamelib.utils.tlog.secure.TlogEncrypt", "getLogConverter");
    }

    public Map<String, String> getRequestHeader() {
        // Only the Map type is checked at runtime; the key and value types are not checked.
        return (Map<String, String>) ReflectUtils.invokeStatic("com.beltador.gamelib.utils.tlog.secure.TlogEncrypt", "getRequestHeader");
    }

}

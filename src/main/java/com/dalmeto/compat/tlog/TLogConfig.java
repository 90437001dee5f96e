/*
 * Resolves the TLog classes and the SdkRouterEvent log type once, when this class is first
 * initialized, and keeps them as static constants beside the reflector that found them.
 */
package com.dalmeto.compat.tlog;

import com.dalmeto.compat.tlog.internal.TLogReflector;
import com.dalmeto.compat.tlog.internal.TLogReflectorImpl;

/**
 * The TLog classes and constants, looked up once by reflection.
 */
public class TLogConfig {
    /**
     * Must stay above the constants: static fields initialize in textual order, so moving it below
     * them would make them read a null IMPL.
     */
    private static final TLogReflector IMPL = new TLogReflectorImpl();

    public static final ClassLoader ClassLoader = TLogConfig.class.getClassLoader();
    public static final Class<?> Class_TLog = IMPL._class_TLog();
    public static final Class<?> Class_TLog$Builder = IMPL._class_TLog$Builder();
    public static final Class<?> Class_TLogReport = IMPL._class_TLogReport();
    public static final Class<?> Class_TLogReport$Builder = IMPL._class_TLogReport$Builder();
    public static final Object TLogType_SdkRouterEvent = IMPL.TLogType_SdkRouterEvent();

    public static TLogReflector getImpl() {
        return IMPL;
    }
}

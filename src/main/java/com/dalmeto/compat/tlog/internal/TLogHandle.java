/*
 * Defines a handle around a reporter object, which getReporter exposes. The nested builder
 * interface is implemented by dynamic proxies, and its create method turns the configured builder
 * into a new handle.
 */
package com.dalmeto.compat.tlog.internal;

import java.util.Map;
import java.util.concurrent.Executor;

public interface TLogHandle {


     /**
      * Setters are forwarded by name to the real builder method whose parameters accept the
      * arguments.
      */
     interface TLogBuilder {

        TLogBuilder setParameter(String key, Object value);

        TLogBuilder setParameter(Map<String, ?> map);

        TLogBuilder addHeader(String key, Object value);

        TLogBuilder addHeader(Map<String, String> map);

        /**
         * 是否需要保存日志文件
         */
        TLogBuilder cache(boolean cache);

        TLogBuilder setExecutor(Executor executor);

        /**
         * Parameters typed as Object take instances of the reflected SDK types, and the proxy
         * handlers map them to real builder methods that accept them.
         */
        TLogBuilder setLogConverter(Object converter);

        TLogBuilder setTlogGenerator(Object generator);

        TLogBuilder setReportQueue(Object reportQueue);

        TLogBuilder setImportance(Object importance);

        TLogBuilder setReportPolicy(Object policy);

        TLogBuilder setFieldCheckPolicy(Object checkPolicy);

        TLogBuilder setCacheType(Object cacheType);

        TLogBuilder setPartEvent(String partEvent);

        TLogBuilder setClazz(Class<?> clazz);

        /**
         * Returns a new handle that wraps the object built by the real builder.
         */
        TLogHandle create();
    }

    String getTableName();

    /**
     * 获得TLog或TLogReport对象
     */
    Object getReporter();

    void reportTLog();

    String getLog();

}

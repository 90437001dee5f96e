package com.dalmeto.compat.tlog;

import com.dalmeto.compat.tlog.internal.ExecutorInvoker;
import com.dalmeto.compat.tlog.internal.TLogHandle;
import com.dalmeto.compat.tlog.internal.TLogReportImpl;

import java.lang.reflect.Proxy;
import java.util.concurrent.ExecutorService;

/**
 * TLog for modules that do not depend on it: the device values (TLogApi) and a report builder.
 */
public class TLogCompat {

    /**
     * Values are read on the calling thread.
     */
    public static TLogApi getApi() {
        return getApi(null);
    }

    /**
     * Values are read on the executor's thread, the caller waiting for them.
     */
    public static TLogApi getApi(ExecutorService executor) {
        return (TLogApi) Proxy.newProxyInstance(TLogConfig.ClassLoader, new Class[]{TLogApi.class},
                new TLogInvoke(new ExecutorInvoker(executor)));
    }

    public static Builder newBuilder(String name) {
        return new Builder(TLogReportImpl.createBuilder(name));
    }

    public static class Builder {
        private final TLogHandle.TLogBuilder builder;

        Builder(TLogHandle.TLogBuilder builder) {
            this.builder = builder;
        }

        public Builder setParameter(String key, Object value) {
            builder.setParameter(key, value);
            return this;
        }

        public Builder cache(boolean cache) {
            builder.cache(cache);
            return this;
        }

        public Builder setCacheType(Object cacheType) {
            builder.setCacheType(cacheType);
            return this;
        }

        public TLogHandle create() {
            return builder.create();
        }
    }
}

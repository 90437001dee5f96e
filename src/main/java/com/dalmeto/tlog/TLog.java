/*
 * Deprecated TLog API kept on top of TLogReport. A TLog.Builder is made with a table name, its
 * setters are chained, and create() builds a TLogReport from the wrapped builder and wraps it in a
 * TLog. Many setters are typed Object and cast to the library type before forwarding, so values
 * such as the TLogConfig constants can be passed without the caller's code naming those types.
 * Once built, a TLog only forwards getLog, reportTLog and the name to its report.
 */
package com.dalmeto.tlog;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.Importance;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.TLogType;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Wrapper around {@link TLogReport}; the builder forwards every setting to a {@link TLogReport.Builder}.
 */
@Deprecated
public class TLog {

    /**
     * Each setter returns this so calls chain. Nothing is checked here: each value goes straight
     * into the wrapped TLogReport.Builder, so later settings overwrite earlier ones wherever that
     * builder does.
     */
    public static class Builder {
        private final TLogReport.Builder builder;

        public Builder(String name) {
            this.builder = new TLogReport.Builder(name);
        }

        public Builder addHeader(String key, Object value) {
            builder.addHeader(key, value);
            return this;
        }

        public Builder setParameter(Map<String, ?> parameter) {
            builder.setParameter(parameter);
            return this;
        }

        public Builder addHeader(Map<String, String> headerParameter) {
            builder.addHeader(headerParameter);
            return this;
        }

        public Builder setParameter(String key, Object value) {
            builder.setParameter(key, value);
            return this;
        }

        public Builder cache(boolean cache) {
            builder.cache(cache);
            return this;
        }

        /**
         * A value of any type other than TLogType throws ClassCastException here, at the setter,
         * rather than at create(); a null passes the cast and is forwarded as null. The same holds
         * for every Object-typed setter below with its own target type.
         */
        public Builder setCacheType(Object type) {
            builder.setCacheType((TLogType) type);
            return this;
        }

        /**
         * Hands this builder to the private TLog.create, which calls create() on the wrapped
         * TLogReport.Builder and wraps the result.
         */
        public TLog create() {
            return TLog.create(this);
        }

        public Builder setClazz(Class<?> clazz) {
            builder.setClazz((Class) clazz);
            return this;
        }

        public Builder setExecutor(Executor executor) {
            builder.setExecutor(executor);
            return this;
        }

        public Builder setFieldCheckPolicy(Object policy) {
            builder.setFieldCheckPolicy((TLogReport.CheckPolicy) policy);
            return this;
        }

        public Builder setImportance(Object importance) {
            builder.setImportance((Importance) importance);
            return this;
        }

        public Builder setLogConverter(Converter<String, String> converter) {
            builder.setLogConverter(converter);
            return this;
        }

        public Builder setPartEvent(String partEvent) {
            builder.setPartEvent(partEvent);
            return this;
        }

        public Builder setReportCallback(Object reportCallback) {
            builder.setReportCallback((TLogReport.ReportCallback) reportCallback);
            return this;
        }

        public Builder setReportPolicy(Object policy) {
            builder.setReportPolicy((TLogReport.ReportPolicy) policy);
            return this;
        }

        public Builder setReportQueue(Object reportQueue) {
            builder.setReportQueue((IReportQueue) reportQueue);
            return this;
        }

        /**
         * @see ITLogGenerator
         */
        public Builder setTlogGenerator(Object tlogGenerator) {
            builder.setTlogGenerator((ITLogGenerator) tlogGenerator);
            return this;
        }
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /**
     * Same as builder(name): both return a new Builder for that table name.
     */
    public static Builder newBuilder(String name) {
        return builder(name);
    }

    private final TLogReport reporter;

    /**
     * Reached only through Builder.create(), which passes its own builder in; the public
     * constructor below is the other way to get a TLog.
     */
    private static TLog create(Builder builder) {
        final TLogReport reporter = builder.builder.create();
        return new TLog(reporter);
    }

    public String getLog() {
        return reporter.getLog();
    }

    public TLogReport getReporter() {
        return reporter;
    }

    /**
     * Reads the report's name field directly; for a builder-made TLog this is the name given to
     * TLogReport.Builder.
     */
    public String getTableName() {
        return reporter.name;
    }

    public void reportTLog() {
        reporter.reportTLog();
    }


    /**
     * Wraps an already built TLogReport without a Builder; the reference is stored as given and
     * never replaced, because the field is final.
     */
    public TLog(TLogReport reporter) {
        this.reporter = reporter;
    }
}

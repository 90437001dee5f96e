/*
 * Sends each report as JSON on an executor. enqueue() wraps the report in a runnable on the
 * builder's executor or a shared default. The runnable first fills unset builder settings with
 * shared defaults, then generates the JSON, posts it through the report policy and notifies the
 * callback. It caches the JSON when caching was requested and the send failed, while a successful
 * send triggers a check of previously cached logs.
 */
package com.beltador.gamelib.utils.tlog;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.CacheLog;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.helper.LogTestHelper;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Since("2.0.5")
public class TLogReportJsonQueue implements IReportQueue {

    private final static IReportQueue INSTANCE;
    public final static Executor defaultExecutor;
    public final static Converter<String, String> defaultLogConverter;
    public final static TLogReport.ReportPolicy defaultReportPolicy;
    public final static TLogReport.ReportCallback defaultReportCallback;
    public final static ITLogGenerator defaultTlogGenerator;

    static {
        INSTANCE = new TLogReportJsonQueue();
        // Core size 0 and max 1 with an unbounded queue: tasks run one at a time in submission
        // order, and the thread ends after one idle minute.
        defaultExecutor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>());
        defaultLogConverter = new TLogReportQueue.SimpleLogConverter<>();
        defaultReportPolicy = new TLogReportQueue.RetrofitReportPolicy();
        defaultReportCallback = new TLogReportQueue.SimpleReportCallback();
        defaultTlogGenerator = new TLogReportQueue.SimpleTlogGenerator();
    }

    private TLogReportJsonQueue() {
    }

    public static IReportQueue getInstance() {
        return INSTANCE;
    }

    @Override
    public void enqueue(TLogReport log) {
        // The executor is read before checkBuilder runs, so an unset executor falls back to the
        // default here until a run has stored that default in the builder.
        Executor executor = log.builder.executor;
        (executor == null ? defaultExecutor : executor).execute(new JsonReportRunnable(log));
    }

    private static class JsonReportRunnable implements Runnable {
        TLogReport report;

        public JsonReportRunnable(TLogReport report) {
            this.report = report;
        }

        /**
         * Static synchronized because runnables on different executors may share one builder. The
         * defaults are written into the builder, so they persist for later reports from it.
         * logConverter is not applied here, only noted, and HIGH importance forces the
         * HighImportance group and caching.
         */
        private static synchronized void checkBuilder(TLogReport.Builder builder) {
            if (builder.executor == null) {
                builder.executor = defaultExecutor;
            }
            if (builder.logConverter != null) {
                PGLog.d("logConverter for this tlog is no effective, tlogGenerator instead");
            }
            if (builder.reportPolicy == null) {
                builder.reportPolicy = defaultReportPolicy;
            }
            if (builder.reportCallback == null) {
                builder.reportCallback = defaultReportCallback;
            }
            if (builder.tlogGenerator == null) {
                builder.tlogGenerator = defaultTlogGenerator;
            }
            if (builder.importance == Importance.HIGH) {
                builder.type = TLogGroup.HighImportance;
                builder.cache(true);
            }
        }

        private void doReport(TLogReport log) {
            TLogReport.Builder builder = report.builder;
            Result result = null;
            Throwable throwable = null;
            HashMap<String, String> headers = builder.header;
            String json = null;
            boolean cacheable;
            try {
                json = builder.tlogGenerator.create(log);
                LogTestHelper.sendTestLogJson(headers, json);
                result =
                    builder.reportPolicy.doReport(headers, json);
                // An error result allows caching; a success triggers a check of all cached types.
                cacheable = Results.isError(result);
                if (Results.isSuccess(result)) {
                    TLogReport.checkCachedLog();
                }
            } catch (Throwable e) {
                // Any failure, including one in JSON generation, allows caching, and json may then
                // still be null.
                throwable = e;
                PGLog.w(e);
                cacheable = true;
            }
            // The callback always runs, with a null result after a throw or a null throwable
            // otherwise.
            builder.reportCallback.onResponse(result, throwable);
            // Caching needs both the builder flag and a failed send.
            if (builder.needCache && cacheable) {
                TLogType type = builder.type;
                CacheLog cacheLog = new CacheLog(type.router(), json);
                cacheLog.setHeaders(headers);
                TLogReport.cache(type, cacheLog);
            }
        }

        @Override
        public void run() {
            checkBuilder(report.builder);
            // Errors from the callback or the cache step are logged here and do not reach the
            // executor.
            try {
                doReport(report);
            } catch (Throwable e) {
                PGLog.d(e.getMessage(), e);
            }
        }
    }

}

/*
 * Holds tlog reports in a single process-wide queue and uploads them on one background consumer
 * thread. Until the queue is activated, reports wait in cacheQ. Activation comes from
 * startReportQueue or from enqueuing a report named SDKRouterEventActive; it starts the "tlog
 * report" thread and moves the waiting reports into Q. For each report taken from Q, the consumer
 * fills any missing builder strategies with defaults and passes doReport to the builder's
 * executor. doReport builds the log text, converts and posts it, calls the callback, and caches
 * the log when the upload fails and the builder asks for caching.
 */
package com.beltador.gamelib.utils.tlog;

import android.annotation.SuppressLint;

import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.CacheLog;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.helper.LogTestHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

@SuppressLint("DefaultLocale")
@Since("1.9.9")
public class TLogReportQueue implements Runnable, IReportQueue {

    /**
     * Consumed only by run. Producers add to it directly only after activation, or when the report
     * is the activation trigger.
     */
    private final BlockingQueue<TLogReport> Q = new LinkedBlockingQueue<>();
    /**
     * Reports enqueued before activation. They are moved into Q in FIFO order when the queue is
     * activated.
     */
    private final ConcurrentLinkedQueue<TLogReport> cacheQ = new ConcurrentLinkedQueue<>();
    /**
     * Volatile because producer threads and the consumer thread both read these fields without a
     * lock.
     */
    private volatile EnqueueListener enqueueListener;
    private volatile boolean activated;
    /**
     * Runs the task on the calling thread, so reports that use the default executor upload one at
     * a time on the consumer thread.
     */
    public static final Executor defaultExecutor = new SyncExecutor();
    public static final Converter<String, String> defaultLogConverter = new SimpleLogConverter<>();
    public static final TLogReport.ReportPolicy defaultReportPolicy = new RetrofitReportPolicy();
    public static final TLogReport.ReportCallback defaultReportCallback = new SimpleReportCallback();
    public static final ITLogGenerator defaultTlogGenerator = new SimpleTlogGenerator();

    /**
     * Exact, case-sensitive match on the report name.
     */
    private static boolean isSDKRouterEventActive(TLogReport report) {
        return "SDKRouterEventActive".equals(report.name);
    }

    static class SimpleReportCallback implements TLogReport.ReportCallback {

        @Override
        public void onResponse(Result result, Throwable e) {

        }
    }

    static class SimpleLogConverter<T> implements Converter<T, T> {

        @Override
        public T apply(T t) {
            return t;
        }
    }

    static class SimpleTlogGenerator implements ITLogGenerator {

        @Override
        public String create(TLogReport report) {
            return report.getLog();
        }
    }

    private static class SyncExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }

    /**
     * Retrofit请求结构类
     */
    static class RetrofitReportPolicy implements TLogReport.ReportPolicy {
        @Override
        public Result doReport(Map<String, String> header, String data) {
            String url = DALREMEX.getInstance().getTlogUrl();
            TlogApi tlogApi = RetrofitClient.create(TlogApi.class);

            // blockingFirst blocks until the first emission and rethrows a stream error, which
            // doReport's catch turns into error=true.
            return tlogApi.post(header, url, data).blockingFirst();
        }
    }

    /**
     * Changes the builder in place and only fills null fields, so strategies set by the caller are
     * kept. HIGH importance always overrides the caller's type and forces caching on.
     */
    private static synchronized void checkBuilder(TLogReport.Builder builder) {
        if (builder.executor == null) {
            builder.executor = defaultExecutor;
        }

        if (builder.logConverter == null) {
            builder.logConverter = defaultLogConverter;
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

    public interface EnqueueListener {
        /**
         * Returning false drops the report; activated is the queue state at the moment enqueue was
         * called.
         */
        boolean onDispatchEnqueue(boolean activated, TLogReport report);
    }

    /**
     * Holder idiom: the JVM creates the instance lazily and once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final TLogReportQueue instance = new TLogReportQueue();
    }

    private TLogReportQueue() {

    }

    public static TLogReportQueue getInstance() {
        return SingletonHolder.instance;
    }

    private void start() {
        new Thread(this, "tlog report").start();
    }

    /**
     * Synchronized so only one consumer thread starts. activated is set before start() so the new
     * thread's run loop sees true and does not exit at once.
     */
    private synchronized void startReportQueueInternal() {
        if (!this.activated) {
            activated = true;

            start();

            // The drain runs under the same lock that enqueue's fallback branch takes, so that
            // branch cannot put a report into cacheQ after this loop has emptied it.
            while (!cacheQ.isEmpty()) {
                Q.add(cacheQ.poll());
            }

        }
    }

    private void doReport(final TLogReport report, final TLogReport.Builder builder) {
        boolean error = false;
        final HashMap<String, String> header = builder.header;
        Result result = null;
        Throwable throwable = null;
        String log = null;
        try {
            final Converter<String, String> converter = builder.logConverter;
            // The test helper gets the text before conversion; the second PGLog.d and the upload
            // use the converted text.
            converter.beforeTLog(report);
            log = builder.tlogGenerator.create(report);
            PGLog.d(log);
            LogTestHelper.sendTestLogGet(log);
            converter.afterTLog(report);
            log = converter.apply(log);
            PGLog.d(log);
            result = builder.reportPolicy.doReport(header, log);
            // isError and isSuccess are checked separately, so a result that is neither is neither
            // cached nor followed by checkCachedLog.
            error = Results.isError(result);

            if (Results.isSuccess(result)) {
                TLogReport.checkCachedLog();
            }
        } catch (Throwable e) {
            // Any Throwable counts as a failure here, including a network error from the report
            // policy.
            throwable = e;
            error = true;

            PGLog.w(e);
        }

        // Always called: with a null result when an exception was thrown, and with a null
        // throwable otherwise.
        builder.reportCallback.onResponse(result, throwable);
        if (builder.needCache && error) {
            final TLogType type = builder.type;
            // log is still null here if create threw, so the cached entry then holds a null log.
            final CacheLog cacheLog = new CacheLog(type.router(), log);
            cacheLog.setHeaders(header);
            TLogReport.cache(type, cacheLog);
        }
    }

    @Override
    public void run() {
        // Q.take blocks while the queue is empty. An InterruptedException is logged and the loop
        // goes on while activated stays true.
        while (this.activated) {
            try {
                TLogReport report = Q.take();
                TLogReport.Builder builder = report.builder;
                // Defaults are filled on the consumer thread just before use, so producers may
                // leave builder fields null.
                checkBuilder(builder);
                PGLog.d("tlog dequeue <-" + report.name);

                builder.executor.execute(() -> {
                    doReport(report, builder);
                });

            } catch (InterruptedException e) {
                PGLog.w(e);
            }
        }
    }

    public void setEnqueueListener(EnqueueListener enqueueListener) {
        this.enqueueListener = enqueueListener;
    }

    /**
     * 提供外部强行启动上报队列
     */
    public void startReportQueue() {
        startReportQueueInternal();
    }

    /**
     * 根据启动状态选择是否放入缓存中
     * 只有SDKRouterEventActive会触发缓存事件的异步上报
     */
    @Override
    public void enqueue(TLogReport report) {
        if (enqueueListener != null && !enqueueListener.onDispatchEnqueue(this.activated, report)) {
            return;
        }

        PGLog.d(String.format("tlog enqueue -> %s", report.name));

        if (this.activated) {
            Q.offer(report);
        } else {
            // The trigger report is placed in Q before the drain, so it uploads ahead of reports
            // that were cached earlier. For example, cached A and B followed by the trigger T
            // upload as T, A, B.
            if (isSDKRouterEventActive(report)) {
                Q.offer(report);
                startReportQueueInternal();
            } else {
                synchronized (this) {
                    // Checks activated again under the lock, because activation may have finished
                    // after the unlocked check above.
                    if (this.activated) {
                        Q.offer(report);
                    } else {
                        cacheQ.offer(report);
                    }
                }
                PGLog.d(String.format("tlog enqueue -> %s, cache size=%d", report.name, cacheQ.size()));
            }
        }
    }

}

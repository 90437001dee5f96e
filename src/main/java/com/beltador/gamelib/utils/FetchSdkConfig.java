/*
 * Fetches the SDK's server configuration on a background thread, retries on failure with a
 * cool-down, and reports every step to an optional listener. start() records a start time,
 * installs the listener and calls startInternal, which cancels any pending request, interrupts a
 * still-live previous worker, and spawns a new worker. The worker resets eventId, status and the
 * retry counter, then enters the private start(Status, Object) state machine. That machine moves
 * FETCH to SUCCESS or CD, moves CD back to FETCH after a wait, and ends in FAILED and then FINISH.
 * Failed attempts and the outcome are reported through tlog, and cleanCd can wake a worker waiting
 * in CD early.
 */
package com.beltador.gamelib.utils;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.api.ServerConfigApi;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.cache.TLogType;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.Formatter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class FetchSdkConfig {
    private static final FetchSdkConfig CONFIG;

    private static final String INIT = "init";
    private static final String SUCCESS = "success";
    private static final String RETRY = "reloadClientCfg";
    /**
     * Once the counter reaches this value, CD gives up. Trace: fetch 1 fails at retry 0 and
     * refetches at once; failures at retry 1 through 9 each wait and refetch; the failure at retry
     * 10 goes to FAILED. That makes 11 fetches and 9 waits in total.
     */
    private static final int MAX_RETRY_COUNT = 10;
    private static final int COOL_DOWN = 20;
    /**
     * Markers stored in map for each worker thread. The worker tags itself INT_CD, and
     * startInternal retags it INT_THREAD just before interrupting it, so the CD catch block can
     * tell a superseded worker from any other interruption.
     */
    private static final int INT_CD = 0;
    private static final int INT_THREAD = 1;

    private final AtomicInteger retry;
    private volatile Status status;
    private volatile long eventId;
    private volatile Disposable disposable;
    private volatile OnFetchListener onFetchListener;
    private volatile Thread runningThread;

    static {
        CONFIG = new FetchSdkConfig();
    }

    /**
     * Set on every public start() and used only to log how long the fetch took.
     */
    private static long sConsoleStartTime = 0;

    /**
     * Held by each worker around its reset and first FETCH, so a new worker's reset cannot
     * interleave with an earlier worker still inside that block.
     */
    private final Object FLOW_LOCK = new Object();
    private final ReentrantLock LOCK;
    private final Condition CONDITION;
    private final ConcurrentHashMap<Thread, Integer> map;

    public static void start() {
        start(null);
    }

    @SuppressWarnings("SameParameterValue")
    @Since("1.9.5")
    public static void start(OnFetchListener listener) {
        sConsoleStartTime = SystemClock.elapsedRealtime();
        FetchSdkConfig instance  = getInstance();
        instance.onFetchListener = listener;
        instance.startInternal();
    }

    /**
     * The listener receives every status, including FINISH, before the finished check. Once status
     * has become FINISH, later calls only dispatch and return.
     */
    private void start(Status status, Object data) {
        dispatchEvent(status, data);
        if (isFinished()) {
            return;
        }

        if (data instanceof Throwable) {
            ((Throwable) data).printStackTrace();
        }

        int count = retry.get();
        log("%s, retry=%d", status, count);
        FetchSdkConfig.this.status = status;
        switch (status) {
            case FETCH:
                // The stored Disposable lets startInternal cancel this request. Both subscribe
                // callbacks re-enter this method, so the chain continues from whichever thread
                // delivers the result.
                disposable = RetrofitClient.create(ServerConfigApi.class).getOriginConfig()
                        .subscribe(s -> {
                                    ConfigResult result = JSON.parseObject(s, ConfigResult.class);
                                    dispatchEvent(Status.ORIGIN, new Object[]{s, Results.isSuccess(result)});
                                    PGLog.d("console耗时：" + (SystemClock.elapsedRealtime() - sConsoleStartTime));
                                    if (Results.isSuccess(result)) {
                                        start(Status.SUCCESS, result);
                                    } else {
                                        start(Status.CD, result);
                                    }
                                },
                                throwable -> start(Status.CD, throwable));
                break;
            case CD:
                reportLog(data);
                // The first failure refetches with no wait. Only from the second failure onward
                // does a cool-down apply.
                if (count < 1) {
                    retry.incrementAndGet();
                    log("retry=%s", retry);
                    start(Status.FETCH, null);
                } else if (count < MAX_RETRY_COUNT) {
                    LOCK.lock();
                    try {
                        log("CD waiting, retry=%s", retry);
                        // Returns after COOL_DOWN seconds or as soon as cleanCd signals. Either
                        // way, execution falls through to the retry below.
                        CONDITION.await(COOL_DOWN, TimeUnit.SECONDS);
                    } catch (InterruptedException ignore) {
                        // Only stop when a newer start() interrupted this thread
                        Thread currentThread = Thread.currentThread();
                        Integer i = map.get(currentThread);
                        if (i != null && i.equals(FetchSdkConfig.INT_THREAD)) {
                            // Restores the interrupt flag and drops this thread's map entry,
                            // ending the superseded worker's chain without another fetch. Other
                            // interruptions fall through and retry.
                            currentThread.interrupt();
                            map.remove(currentThread);
                            return;
                        }
                    } finally {
                        LOCK.unlock();
                    }
                    retry.incrementAndGet();
                    log("CD finish, retry=%s", retry);
                    start(Status.FETCH, null);
                } else {
                    // match keeps data only when it is a Throwable. A failed ConfigResult is
                    // passed on as null.
                    start(Status.FAILED, Status.FAILED.match(data));
                }
                break;
            case SUCCESS:
                reportLog(data);
                start(Status.FINISH, data);
                break;
            case FAILED:
                start(Status.FINISH, data);
                break;
            default:
                break;
        }
    }

    private FetchSdkConfig() {
        this.retry = new AtomicInteger();
        this.LOCK = new ReentrantLock();
        this.CONDITION = this.LOCK.newCondition();
        this.map = new ConcurrentHashMap<>();
    }

    public static FetchSdkConfig getInstance() {
        return CONFIG;
    }

    private static void log(String s, Object...o) {
        PGLog.d("FetchSdkConfig " + new Formatter().format(s, o).toString());
    }

    /**
     * Only failures are reported: a ConfigResult that Results.isSuccess rejects, or a Throwable's
     * message. Successful results and null produce no report.
     */
    private void reportLog(Object o) {
        if (o instanceof ConfigResult) {
            ConfigResult result = (ConfigResult) o;
            if (!Results.isSuccess(result)) {
                tlog(RETRY, "fail", Results.basicJson(result));
            }
        } else if (o instanceof Throwable) {
            tlog(RETRY, "fail", ((Throwable) o).getMessage());
        }
    }

    /**
     * Dispose comes first, so the previous request cannot call back into the old chain after the
     * new worker has started.
     */
    private void startInternal() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (runningThread != null) {
            if (runningThread.isAlive()) {
                map.put(runningThread, INT_THREAD);
                runningThread.interrupt();
            } else {
                // A dead previous thread needs no interrupt; its map entry is just removed.
                map.remove(runningThread);
            }
        }
        Thread thread = new Thread(() -> {
            map.put(Thread.currentThread(), INT_CD);
            synchronized (FLOW_LOCK) {
                eventId = TLogUtil.createEventId();
                status = null;
                retry.set(0);
                start(Status.FETCH, null);
            }
        });
        thread.start();
        // Assigned after start(), so the next startInternal can target this worker for
        // interruption.
        runningThread = thread;
    }

    /**
     * Every report carries this run's eventId, and seqId is the retry count at the time of
     * reporting.
     */
    private void tlog(String routerName, String result, String extra) {
        new TLogReport.Builder("SDKRouterEvent")
                .setParameter("eventId", eventId)
                .setParameter("seqId", retry.get())
                .setParameter("routerName", routerName)
                .setParameter("eventResult", result)
                .setParameter("extra", extra)
                .setParameter("eventValue7", "Init")
                .cache(true)
                .setCacheType(TLogType.SdkRouterEvent)
                .create()
                .reportTLog();
    }

    /**
     * Wakes all threads waiting in the CD state, so they refetch immediately instead of waiting
     * out the cool-down.
     */
    public void cleanCd() {
        LOCK.lock();
        try {
            CONDITION.signalAll();
        } finally {
            LOCK.unlock();
        }
    }

    @Since("1.9.5")
    public void dispatchEvent(Status status, Object data) {
        if (onFetchListener != null) {
            onFetchListener.onEvent(status, data);
        }
    }

    public boolean isFinished() {
        return status == Status.FINISH;
    }

    @Since("1.9.5")
    public interface OnFetchListener {
        void onEvent(Status status, Object data);
    }

    @Since(description = "public", value = "1.9.5")
    public enum Status {
        FETCH,
        CD(ConfigResult.class, Throwable.class),
        SUCCESS(ConfigResult.class),
        FAILED(Throwable.class),
        FINISH(ConfigResult.class, Throwable.class),
        @Since("1.9.5")
        ORIGIN(Object[].class),
        ;

        public final Class<?>[] types;

        Status(Class<?>...types) {
            this.types = types;
        }

        @SuppressWarnings("unchecked")
        public <T> T match(Object object) {
            if (this.types == null) {
                return null;
            }
            return object == null ? null : Arrays.stream(this.types)
                    .filter(o -> o.isInstance(object)).findFirst().map(c -> (T) object).orElse(null);
        }
    }
}

/*
 * Runs sampled network diagnostics configured by the server and reports each result as one
 * pipe-separated log record. start() first calls stop(), then reads the monitor list, picks which
 * monitors are enabled, and gives each enabled, in-window monitor a repeating task on one shared
 * Timer. Each time that task fires it builds a Ping, Mtr or Cdn diagnosis and passes it to
 * enqueue(), which runs sendLog() on a single-thread executor fed by a bounded queue. genLog()
 * turns a diagnosis object's @FieldOrder fields into the record text.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.NetworkMonitor;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.ThreadPoolUtil;
import com.beltador.gamelib.utils.tlog.FieldComparator;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class NetworkDiagnosis {

    private static final int CAPACITY = 200;
    /**
     * Holds at most 200 pending diagnoses, and because it is static final the same queue instance
     * backs every executor that start() creates.
     */
    private static final BlockingQueue<Runnable> MonitorQ = new LinkedBlockingDeque<>(CAPACITY);

    private static volatile ThreadPoolExecutor executor;
    private static volatile Timer enqueueTimer;

    /**
     * Depends on the executor that start() creates, so it is called from the EnqueueTasks that
     * start() schedules; a null diagnosis is accepted here and skipped when the task runs.
     */
    public static void enqueue(Diagnosis diagnosis) {
        executor.execute(() -> {
            if (diagnosis != null) {
                diagnosis.sendLog();
            }
        });
        Diagnosis.log("enqueue diagnosis.");
    }

    public static String genLog(Object obj) {
        if (obj == null) {
            return null;
        }

        Field[] fields = obj.getClass().getDeclaredFields();
        List<Field> validFields = new ArrayList<>(fields.length);
        for (Field field : fields) {
            FieldOrder fieldOrder = field.getAnnotation(FieldOrder.class);
            if (fieldOrder != null) {
                validFields.add(field);
            }
        }
        Collections.sort(validFields, new FieldComparator());

        StringBuilder logBuilder = new StringBuilder();
        int len = validFields.size();
        for (int i = 0; i < len; i++) {
            Field f = validFields.get(i);
            try {
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object o = f.get(obj);
                // A null field value is first offered to FieldProvider, and the empty string is
                // used only when that also yields null.
                if (o == null) {
                    o = FieldProvider.Provider.inquire(f);
                }
                if (o == null) {
                    o = "";
                }
                // Each value goes through its annotation's format, so a double of -1 under "%.3f"
                // becomes "-1.000".
                String line = String.format(f.getAnnotation(FieldOrder.class).format(), o);
                logBuilder.append(line);
                // The separator goes between entries but not after the last, so values "a", 3 and
                // "" produce "a|3|".
                if (i < len - 1) {
                    logBuilder.append('|');
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read adds neither a value nor a separator, so the
                // remaining columns shift left.
                e.printStackTrace();
            }
        }
        return logBuilder.toString();
    }

    /**
     * Synchronized, and stop() runs first, so a restart cancels the previous timer and shuts down
     * the previous executor before any new ones exist.
     */
    public synchronized static void start() {
        stop();

        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        if (config == null) {
            return;
        }

        NetworkMonitor[] monitors = config.getNetworkMonitors();
        if (monitors == null || monitors.length == 0) {
            return;
        }

        enqueueTimer = new Timer();
        executor = ThreadPoolUtil.newExecutor(1, 1, 1, TimeUnit.MINUTES, MonitorQ, new ThreadPoolUtil.SimpleThreadFactory("network_diagnosis"), true);

        // 确定是否有效
        for (NetworkMonitor monitor : monitors) {
            // The rate is read per thousand and re-drawn on every start: a rate of 250 enables the
            // monitor with probability 0.25, 1000 always enables it and 0 never does.
            monitor.enable = (Math.random() < monitor.rate / 1000d);
        }

        for (NetworkMonitor monitor : monitors) {
            // Only monitors inside their time window right now get a task, and each task checks
            // the window again every time it fires.
            if (monitor.enable && (monitor.inTime())) {
                startEnqueueTask(monitor);
            }
        }

        startMonitorTasks();
    }

    private static void startEnqueueTask(NetworkMonitor monitor) {
        // The first run is immediate and later runs repeat every timeinterval seconds, so 30 gives
        // a 30000 ms period, with all monitors sharing the one timer thread.
        enqueueTimer.schedule(new EnqueueTask(monitor), 0, TimeUnit.SECONDS.toMillis(monitor.timeinterval));
    }

    public static void startMonitorTasks() {

    }

    private static void stop() {
        if (enqueueTimer != null) {
            // Cancelling the Timer drops every EnqueueTask scheduled on it.
            enqueueTimer.cancel();
        }
        if (executor != null) {
            // shutdown() refuses new tasks, but tasks already submitted to the executor still run.
            executor.shutdown();
        }
        Diagnosis.log("diagnosis stopped.");
    }

    private static class EnqueueTask extends TimerTask {

        private final NetworkMonitor conf;

        public EnqueueTask(@NotNull NetworkMonitor conf) {
            this.conf = conf;
        }

        @Override
        public void run() {
            if (!conf.inTime()) {
                return;
            }
            // Maps the monitor's type to a diagnosis built for conf.dest.
            NetworkMonitor.MonitorType type = NetworkMonitor.MonitorType.of(conf.type);

            Diagnosis diagnosis = null;
            if (type == NetworkMonitor.MonitorType.PING) {
                diagnosis = new Ping(conf.dest);
            } else if (type == NetworkMonitor.MonitorType.MTR) {
                diagnosis = new Mtr(conf.dest);
            } else if (type == NetworkMonitor.MonitorType.CDN) {
                NetworkMonitor.CdnMethod method = NetworkMonitor.CdnMethod.of(conf.method);
                // A CDN monitor whose method is not recognised produces no diagnosis; an
                // unrecognised type is skipped the same way.
                if (method != null) {
                    diagnosis = new Cdn(conf.dest, method.name(), conf.params);
                }
            }

            if (diagnosis != null) {
                NetworkDiagnosis.enqueue(diagnosis);
            }
        }
    }
}

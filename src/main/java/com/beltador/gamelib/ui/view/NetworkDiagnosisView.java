/*
 * Shows a network diagnosis panel that prints device and network details, then runs a
 * server-configured list of ping, traceroute, HTTP and TCP-connect probes, streaming their output
 * into a scrolling log. Clicking start queues a fixed sequence of tasks on a one-thread executor,
 * so they run strictly in submission order: UI setup, log reset, a wait for the basic info, the
 * basic info, one task per probe, and a completion step. Background tasks write to the log through
 * print, which hands the work to the main thread, and each finished step advances the progress bar
 * by a shared step size. An atomic counter records how often the basic-info block has run, so the
 * first diagnosis reuses the block printed on attach and later runs print it fresh. A timer
 * animates the button text during a run, and the completion task cancels it.
 */
package com.beltador.gamelib.ui.view;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.util.IOUtils;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.R;
import com.beltador.gamelib.model.bean.NetworkMonitor;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.netdiagnosis.Cdn;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AidProvider;
import com.beltador.trace.PingResult;
import com.beltador.trace.Trace;
import com.beltador.trace.TraceRoute;
import com.beltador.trace.TraceRouteCallback;
import com.beltador.trace.TraceRouteResult;
import com.dalmeto.sdk.base.utils.ResUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;

/**
 * The panel's layout, portrait or landscape, is chosen once at construction; the back, title and
 * arrow views are public so the host can wire them up.
 */
@SuppressLint("DefaultLocale")
public class NetworkDiagnosisView extends ConstraintLayout {
    /**
     * With a core size of 0, a maximum of 1 and an unbounded queue, tasks run one at a time in
     * submission order on a thread named "diagnosis", which ends after 10 seconds idle; the wait
     * task and the basic-info reuse both depend on this ordering.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new DiagnosisFactory());
    /**
     * Counts completed BasicMsg runs: 0 before any, 1 after the attach-time print, 2 or more once
     * a diagnosis run has consumed or reprinted it.
     */
    private final AtomicInteger basicMsgStatus = new AtomicInteger(BASIC_printing);
    /**
     * Guards replacement and cancellation of the timer between Begin and Completion, which both
     * run on the executor thread.
     */
    private final ReentrantLock LOCK = new ReentrantLock();
    private final TextView diagnosis;
    private final TextView log;
    private final NestedScrollView scrollView;
    private final ProgressBar progressBar;
    private final View copy;
    public final ConstraintLayout back;
    public final ConstraintLayout titleCons;
    public final ImageView downIV;
    /**
     * Progress added per finished step; set on each click from the number of configured monitors.
     */
    private int stepProgress;
    private volatile Timer timer;
    /**
     * Written on the main thread when a run begins and read on the main thread in Completion to
     * report the total time.
     */
    private volatile long beginMillis;

    private static final int BASIC_printing = 0;
    private static final int BASIC_printed = 1;

    public NetworkDiagnosisView(Context context) {
        this(context, null);
    }

    public NetworkDiagnosisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkDiagnosisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.dalremex_diagnosis_bg);
        int viewId = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? R.layout.dalremex_view_diagnosis_land : R.layout.dalremex_view_diagnosis;
        inflate(context, viewId, this);
        this.diagnosis = findViewById(R.id.start_diagnosis);
        this.log = findViewById(R.id.log);
        this.scrollView = findViewById(R.id.scroll);
        this.progressBar = findViewById(R.id.progress);
        this.copy = findViewById(R.id.copy);
        this.back = findViewById(R.id.back);
        this.titleCons = findViewById(R.id.title_cons);
        this.downIV = findViewById(R.id.net_down_iv);

        this.diagnosis.setOnClickListener(this::onStartDiagnosis);

        // Copies the whole log as plain text under a fixed label and confirms with a short toast.
        this.copy.setOnClickListener(v -> {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("diagnosis_result", log.getText()));
            Toast.makeText(getContext(), R.string.dalremex_diagnosis_copied, Toast.LENGTH_SHORT).show();
        });
    }

    private static class DiagnosisFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "diagnosis");
        }
    }

    /**
     * First task of a run; each click builds a new instance, so the dot animation always restarts
     * from the empty suffix.
     */
    private class Begin implements Runnable {
        private final String[] dots = {"", ".", "..", "..."};
        private int dotIndex;

        @Override
        public void run() {
            // UI changes are posted because this runs on the executor thread; the immediate
            // updateButton call shows the text with no dots before the timer's first tick one
            // second later.
            post(() -> {
                diagnosis.setEnabled(false);
                updateButton();
                progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(0);
                copy.setVisibility(INVISIBLE);
                beginMillis = System.currentTimeMillis();
            });
            try {
                // A timer left from an earlier run is cancelled before it is replaced, so only one
                // animation posts to the button at a time.
                LOCK.lock();
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // animate the trailing dots of the button text once per second
                timer.schedule(new MainTask(this::updateButton), 1000, 1000);
            } finally {
                LOCK.unlock();
            }
        }

        /**
         * Runs on the main thread, both from the post above and through MainTask.
         */
        void updateButton() {
            // Resets the index after int overflow wraps it negative, which would otherwise give a
            // negative modulo and an out-of-range array index.
            if (dotIndex < 0) {
                dotIndex = 0;
            }
            // Cycles through four suffixes; for example index 5 gives 5 % 4 = 1, a single dot.
            String text = getResources().getString(R.string.dalremex_start_network_diagnosising, dots[dotIndex++ % dots.length]);
            diagnosis.setText(text);
        }
    }

    private void onStartDiagnosis(View view) {
        // Disabling at once, not only in Begin's posted block, stops a second click from queuing
        // another full sequence before Begin runs.
        diagnosis.setEnabled(false);
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        NetworkMonitor[] monitors = config != null ? config.getNetworkDiagnosis() : null;
        // A missing config or monitor list gives an empty array, so the run is just the basic info
        // followed by completion.
        if (monitors == null) monitors = new NetworkMonitor[0];
        // One share per monitor plus one for the basic-info step; with a max of 100 and 3 monitors
        // each step adds 100 / 4 = 25. Monitors with an unknown type or CDN method are still
        // counted but queue no task, so their share is only filled when Completion sets the bar to
        // max.
        stepProgress = progressBar.getMax() / (monitors.length + 1);
        executor.execute(new Begin());
        executor.execute(new ClearLog());
        // Blocks the single executor thread until the attach-time basic info has finished, so the
        // probes cannot print ahead of it.
        executor.execute(new WaitForBasicPrinted());
        executor.execute(new BasicMsg());
        for (NetworkMonitor monitor : monitors) {
            NetworkMonitor.MonitorType t = NetworkMonitor.MonitorType.of(monitor.type);
            Runnable r = null;
            if (t == NetworkMonitor.MonitorType.PING) {
                r = new Ping(monitor.dest, 4);
            } else if (t == NetworkMonitor.MonitorType.MTR) {
                r = new Mtr(monitor.dest);
            } else if (t == NetworkMonitor.MonitorType.CDN) {
                NetworkMonitor.CdnMethod method = NetworkMonitor.CdnMethod.of(monitor.method);
                if (method != null)
                    r = new HttpRequest(monitor.dest, method.name(), monitor.params);
            } else if (t == NetworkMonitor.MonitorType.TELNET) {
                r = new Telnet(monitor.dest, monitor.port);
            }
            if (r != null) {
                executor.execute(r);
            }
        }
        // Always queued last, so it runs after every probe whatever each one printed.
        executor.execute(new Completion());
    }

    private void incProgress() {
        incProgress(stepProgress);
    }

    /**
     * Posted to the main thread; the result is clamped to 0–100, so for example 75 + 33 shows 100.
     */
    private void incProgress(int value) {
        post(() -> {
            int progress = progressBar.getProgress();
            progress += value;
            progress = Math.min(100, Math.max(0, progress));
            progressBar.setProgress(progress);
        });
    }

    /**
     * Safe to call from any thread: on the main thread it appends at once, elsewhere it posts, and
     * posts from one thread keep their order, so a line and its newline stay together.
     */
    private void print(String fmt, Object... args) {
        Runnable r = () -> {
            try {
                log.append(String.format(fmt, args));
            } catch (Exception e) {
                e.printStackTrace();
                // A format failure, such as an unmatched % in preformatted text, falls back to
                // appending the raw string unchanged.
                log.append(fmt);
            }
            scrollView.fullScroll(View.FOCUS_DOWN);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    private void println(String fmt, Object... args) {
        print(fmt, args);
        print("\n");
    }

    /**
     * The resource is formatted here and then passed to print as a format with no arguments, so a
     * stray % in the resolved text is caught there and appended as is.
     */
    private void println(@StringRes int resId, Object... args) {
        print(getContext().getString(resId, args));
        print("\n");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Queues the basic-info block when the view is first shown, not again on a later attach.
        // The first diagnosis run reuses this output instead of printing it again.
        if (basicMsgStatus.get() == BASIC_printing) {
            executor.execute(new BasicMsg());
        }
    }

    /**
     * Traceroute step: streams the tool's own output through onUpdate, then prints a per-hop
     * summary with a fresh ping to each hop.
     */
    private class Mtr implements Runnable, TraceRouteCallback {

        private final String host;

        private Mtr(String host) {
            this.host = host;
        }

        @Override
        public void onFailed(int i, @NotNull String s) {
            println("failed: code=%d, reason=%s", i, s);
        }

        @Override
        public void onUpdate(@NotNull String s) {
            print(s);
        }

        @Override
        public void run() {
            // Up to 64 hops, one probe per hop and a one-second wait per probe.
            String cmd = String.format("traceroute -I -m %d -q %d -w %d %s", 64, 1, 1, host);
            println(cmd);
            TraceRouteResult ret = TraceRoute.traceRoute(cmd.split(" "), this);
            // fall back to UDP probes when ICMP traceroute fails
            if (ret.getCode() != 0) {
                cmd = String.format("traceroute -m %d -q %d -w %d %s", 64, 1, 1, host);
                println(cmd);
                ret = TraceRoute.traceRoute(cmd.split(" "), this);
            }
            String dest;
            LinkedHashMap<Integer, ArrayList<String>> traceMap = ret.getTtlMap();
            // Hops are visited in the insertion order kept by the LinkedHashMap.
            for (int i : traceMap.keySet()) {
                ArrayList<String> arr = traceMap.get(i);
                dest = null;
                if (arr != null) {
                    for (String s : arr) {
                        // Timeout entries such as " * " are skipped; the last real address
                        // reported for the hop is used.
                        if (s.matches("\\s*\\*\\s*")) continue;
                        dest = s;
                    }
                }
                // A hop with no responding address is printed as null with zero delay and zero
                // loss, without pinging.
                if (dest == null) {
                    println("ttl:%2d, dest:%s, delay:%.2fms, loss:%d%%", i, null, 0F, 0);
                } else {
                    PingResult pr = Trace.ping(dest);
                    println("ttl:%2d, dest:%s, delay:%.2fms, loss:%d%%", i, pr.getIp(), pr.getTime(), pr.getLost());
                }
            }
            println("mtr end.\n\n");
            incProgress();
        }
    }

    private class Telnet implements Runnable {

        private final String host;
        private final int port;

        public Telnet(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public void run() {
            // Connects by plain TCP and only measures connect time; the socket is closed in
            // finally whether the connect succeeds or not.
            Socket s = new Socket();
            InetSocketAddress remote = new InetSocketAddress(host, port);
            println("telnet %s %d", host, port);
            try {
                long t = System.currentTimeMillis();
                // Gives up after 30 seconds; a timeout, refusal or unresolved host is printed as
                // the exception text.
                s.connect(remote, 30000);
                t = System.currentTimeMillis() - t;
                println("success %dms", t);
            } catch (Exception e) {
                println("failed %s", e);
            } finally {
                IOUtils.close(s);
            }
            println("\n\n");
            incProgress();
        }
    }

    private class HttpRequest implements Runnable {

        String method;

        String url;

        private final Map<String, String> params;

        public HttpRequest(String url, String method, Map<String, String> params) {
            this.url = url;
            // Uppercased so the GET and POST comparisons below match whatever case the config
            // used.
            this.method = method.toUpperCase();
            // A null params map becomes empty, so the query-building and body-building loops need
            // no null checks.
            this.params = params == null ? new HashMap<>() : params;
        }

        @Override
        public void run() {
            HttpURLConnection c = null;
            try {
                HttpUrl url = HttpUrl.parse(this.url);
                // An unparseable URL ends the task silently, printing nothing and adding no
                // progress.
                if (url == null) return;
                // Only GET puts params in the query; they are added as already-encoded values.
                // POST sends them in the body instead; other methods ignore them.
                if ("GET".equals(method)) {
                    HttpUrl.Builder builder = url.newBuilder();
                    for (String key : params.keySet()) {
                        builder.addEncodedQueryParameter(key, params.get(key));
                    }
                    url = builder.build();
                }
                println("%s %s", method, url.url());
                // The timer starts before the connection opens, so the duration covers the
                // connection, the body upload and the body download.
                long begin = System.nanoTime();
                c = (HttpURLConnection) url.url().openConnection();
                if (c == null) {
                    println("connection error.");
                    return;
                }
                c.setRequestMethod(method);
                if ("POST".equals(method)) {
                    c.setDoInput(true);
                    c.setDoOutput(true);
                    OutputStream out = c.getOutputStream();
                    String body = Cdn.urlParamsFormat(params, "UTF-8");
                    println(body);
                    out.write(body.getBytes());
                    IOUtils.close(out);
                }
                println("");
                // Only a 200 response body is read; it is drained and counted, not kept, to
                // compare against the advertised length.
                if (c.getResponseCode() == 200) {
                    InputStream in = c.getInputStream();
                    byte[] buff = new byte[8192];
                    int n;
                    long length = 0;
                    while ((n = in.read(buff)) != -1) {
                        length += n;
                    }
                    try {
                        // With no content-length header, such as a chunked response, parseLong
                        // throws and the comparison line is skipped.
                        String contentLength = c.getHeaderField("content-length");
                        long expectedLength = Long.parseLong(contentLength);
                        println("content-length=%d, read-length=%d", expectedLength, length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IOUtils.close(in);
                }
                Map<String, List<String>> headers = c.getHeaderFields();
                for (String key : headers.keySet()) {
                    // the status line is reported under a null key
                    String header = key == null ? "" : key + ": ";
                    List<String> vs = headers.get(key);
                    // A single value prints bare; several values, or a null list, print in the
                    // List's bracketed form.
                    if (vs != null && vs.size() == 1) {
                        println("%s%s", header, vs.get(0));
                    } else {
                        println("%s%s", header, vs);
                    }
                }
                c.disconnect();
                println("duration: %.2fms", (System.nanoTime() - begin) / 1e6f);
            } catch (IOException e) {
                e.printStackTrace();
                println(e.getMessage());
                if (c != null) {
                    c.disconnect();
                }
            }
            println("\n\n");
            incProgress();
        }
    }

    /**
     * On attach the status is 0, so the block prints and the status becomes 1 without touching the
     * progress bar. On the first diagnosis run the status is 1, so it becomes 2 with no print.
     * Every later run prints the block and adds one progress step.
     */
    private class BasicMsg implements Runnable {
        @Override
        public void run() {
            // basic info already shown on attach: count this run without printing it again
            if (basicMsgStatus.get() == BASIC_printed) {
                basicMsgStatus.getAndIncrement();
                return;
            }
            try {
                println(R.string.dalremex_diagnosis_gameAppId, DALREMEX.getInstance().getAppId());
                println(R.string.dalremex_diagnosis_imei, AidProvider.getAid());
                println(R.string.dalremex_diagnosis_deviceid, TLogUtil.Device.deviceId());
                println(R.string.dalremex_diagnosis_macAddress, TLogUtil.Net.getMacAddress());
                println(R.string.dalremex_diagnosis_xg, TLogUtil.Net.networkType());
                println(R.string.dalremex_diagnosis_wifiRssi, TLogUtil.Net.wifiRssi());
                println(R.string.dalremex_diagnosis_signalLevel, TLogUtil.Net.getDbm());
                println(R.string.dalremex_diagnosis_networkStatus, TLogUtil.Net.networkStatus());
                println(R.string.dalremex_diagnosis_phoneCompanies, TLogUtil.Net.simOperator());
                println(R.string.dalremex_diagnosis_proxy, TLogUtil.Net.isUsingProxyIp());
                println(R.string.dalremex_diagnosis_appMemory, TLogUtil.readable(TLogUtil.Memory.appMem()));
                println(R.string.dalremex_diagnosis_allMemory, TLogUtil.readable(TLogUtil.Memory.totalMem()));
                println(R.string.dalremex_diagnosis_allDisk, TLogUtil.readable(TLogUtil.Disk.diskSize()));
                println(R.string.dalremex_diagnosis_residueDisk, TLogUtil.readable(TLogUtil.Disk.diskFreeSize()));
                println(R.string.dalremex_diagnosis_localDns, TLogUtil.Net.dns());
                println(R.string.dalremex_diagnosis_cpuModel, TLogUtil.Cpu.getCpuFamilyName());
                println(R.string.dalremex_diagnosis_cpuCore, TLogUtil.Cpu.getCpuCount());
                println(R.string.dalremex_diagnosis_cpuFreq, TLogUtil.Cpu.getCpuFreqFormat());
                println(R.string.dalremex_diagnosis_gpuModel, TLogUtil.Gpu.getVendor());
                println(R.string.dalremex_diagnosis_mobileBrand, TLogUtil.Device.brand());
                println(R.string.dalremex_diagnosis_mobileModel, TLogUtil.Device.model());
                println(R.string.dalremex_diagnosis_systeminf, Build.VERSION.SDK_INT);
                println(R.string.dalremex_diagnosis_screenWidth, TLogUtil.Display.width());
                println(R.string.dalremex_diagnosis_screenHeight, TLogUtil.Display.height());
                println(R.string.dalremex_diagnosis_density, TLogUtil.Display.densityDpi());
                println(R.string.dalremex_diagnosis_date, TLogUtil.currentTime());
                println(R.string.dalremex_diagnosis_local_ip, TLogUtil.Net.getIpv4());
                println(R.string.dalremex_diagnosis_extranet_ip, getExtranetIp());
                println("\n\n");
                // Only a diagnosis run adds progress here; the attach-time print happens outside
                // any run, and the first run's share comes from ClearLog.
                if (basicMsgStatus.get() > 1) {
                    incProgress();
                }
            } finally {
                // Incremented in finally so that even if a lookup throws, WaitForBasicPrinted is
                // released and does not spin forever.
                basicMsgStatus.getAndIncrement();
            }
        }
    }

    /**
     * Polls every 10 ms on the executor thread until the basic info has been printed at least
     * once.
     */
    private class WaitForBasicPrinted implements Runnable {
        @Override
        public void run() {
            while (basicMsgStatus.get() < 1) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ClearLog implements Runnable {
        @Override
        public void run() {
            // From the second run on, the earlier log is cleared before BasicMsg prints a fresh
            // block.
            if (basicMsgStatus.get() > 1) {
                post(() -> log.setText(null));
            } else {
                // On the first run the attach-time log is kept, and its basic-info step is
                // credited here, since BasicMsg will return early without adding progress.
                post(NetworkDiagnosisView.this::incProgress);
            }
        }
    }

    /**
     * Sends 4 echo requests (the count set by onStartDiagnosis), prints each reply as it arrives
     * through onReceived, then prints a summary line.
     */
    private class Ping implements Runnable, Trace.OnRecvIcmp {
        private final String host;
        private final int count;

        public Ping(String host, int count) {
            this.host = host;
            this.count = count;
        }

        @Override
        public void onReceived(int size, @NotNull String host, int icmp_seq, int ttl, double time) {
            println("%d bytes from (%s): icmp_seq=%d ttl=%d time=%.2f ms", size, host, icmp_seq, ttl, time);
        }

        @Override
        public void run() {
            println("ping %s -c %d", host, count);
            // Blocks until all replies or timeouts are in; the callback prints lines in the
            // meantime.
            PingResult result = Trace.ping(host, this, count);
            println("--- %s ping statistics ---", result.getHost());
            println("%s(%s) avg=%.2fms, min=%.2fms, max=%.2fms, loss=%d%%\n\n",
                    host, result.getIp(), result.getTime(), result.getMin(), result.getMax(), result.getLost());
            incProgress();
        }
    }

    private class Completion implements Runnable {
        @Override
        public void run() {
            // Stops the dot animation; a tick already posted to the main thread may still run once
            // before the text is reset below.
            try {
                LOCK.lock();
                if (timer != null) {
                    timer.cancel();
                }
            } finally {
                LOCK.unlock();
            }
            post(() -> {
                diagnosis.setEnabled(true);
                diagnosis.setText(R.string.dalremex_start_network_diagnosis);
                // Fills the bar regardless of accumulated steps, which absorbs rounding: with a
                // max of 100 and 2 monitors, three steps of 33 reach only 99.
                progressBar.setProgress(progressBar.getMax());
                copy.setVisibility(VISIBLE);
                // Runs inside the posted block, so beginMillis is read on the main thread where
                // Begin set it.
                println("complete in %.3fs", (System.currentTimeMillis() - beginMillis) / 1000.);
            });
        }
    }

    /**
     * Timer tasks run on the timer's own thread, so the runnable is handed to the main looper,
     * where view updates must happen.
     */
    private static class MainTask extends TimerTask {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable;

        public MainTask(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            handler.post(runnable);
        }
    }

    /**
     * Looks up the device's public IPv4 address from a lookup service whose URL comes from config,
     * with a built-in default.
     */
    public static String getExtranetIp() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "EXTRANET_IP_URL", "https://www.taobao.com/help/getip.php")).openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Reads the whole response into one string, with line breaks dropped, before
                // searching it.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    String ipStr = sb.toString();
                    // Takes the first dotted quad of 1–3 digit groups in the response; the groups
                    // are not range-checked.
                    Matcher m = Pattern.compile("(\\d{1,3}\\.){3}\\d{1,3}").matcher(ipStr);
                    if (m.find()) {
                        return m.group(0);
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the exception message is returned in place of an address, so the log
            // shows why the lookup failed.
            return e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached on a non-200 response or when no address pattern is found.
        return "";
    }
}

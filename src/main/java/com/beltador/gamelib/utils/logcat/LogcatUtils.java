/*
 * Collects SDK log output into a daily file in app-private storage, keeps that file below a size
 * limit, and uploads it with device and SDK details as a multipart feedback request. SdkLogWriter
 * is the sink: each write resolves the current day's file, trims it if it is too large, and
 * appends the line. init registers the activity lifecycle callbacks once and shows the floating
 * log icon. writeLocalLog connects the shared writer to the logging library and starts capture.
 */
package com.beltador.gamelib.utils.logcat;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.util.IOUtils;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.log.LogWriter;
import com.beltador.log.Logcat;

import io.reactivex.functions.Consumer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class LogcatUtils {

    /**
     * Non-null once init has registered the callbacks; it is the guard that keeps registration to
     * a single time.
     */
    private static volatile Application.ActivityLifecycleCallbacks sCallbacks;

    public static class SdkLogWriter implements LogWriter {

        /**
         * 20 MiB, which is 20,971,520 bytes. Trimming starts at factor times this value.
         */
        private static final int MAX_LOG_SIZE = 20 * 1024 * 1024;
        /**
         * Null whenever the file has been closed or switched; getOutput reopens it lazily in
         * append mode.
         */
        private volatile BufferedWriter writer;
        private final File logcatDir;
        private final float factor;
        private File log;

        /**
         * Builds the path sdk_logcat/Log_<appId>_<yyyyMMdd>.log from the current date, so the name
         * changes at midnight and every day gets its own file. For app ID 1001 the name is
         * Log_1001_ followed by the eight-digit date.
         */
        public static File logFile(Context context) {
            File dir = context.getDir("sdk_logcat", Context.MODE_PRIVATE);
            String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            int appId = DALREMEX.getInstance().getAppId();
            return new File(dir, String.format("Log_%s_%s.log", appId, date));
        }

        public SdkLogWriter(Context context) {
            this(context, 3f / 4f);
        }

        /**
         * The factor must lie strictly between 0 and 1; the default of 3/4 starts trimming at
         * 15,728,640 bytes.
         */
        public SdkLogWriter(Context context, float factor) {
            if (factor >= 1 || factor <= 0)
                throw new IllegalArgumentException("factor must in (0, 1), current: " + factor);
            this.factor = factor;
            this.logcatDir = context.getDir("sdk_logcat", Context.MODE_PRIVATE);
            // The file name is set here and switched to the new day's file once the date changes.
            this.log = logFile(context);
        }

        @SuppressLint("SimpleDateFormat")
        private synchronized Writer getOutput() {
            File current = logFile(DALREMEX.getInstance().getApplication());
            if (!current.equals(log)) {
                close();
                log = current;
            }
            if (!log.exists()) {
                try {
                    log.createNewFile();
                } catch (IOException e) {
                    // ignore
                }
            }
            truncFile();
            if (writer != null) {
                return writer;
            }
            try {
                writer = new BufferedWriter(new FileWriter(log, true));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // delete log files older than 24 hours
            File[] files = logcatDir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                File f = files[i];
                if (f.isDirectory())
                    continue;
                if (System.currentTimeMillis() - f.lastModified() > TimeUnit.HOURS.toMillis(24)) {
                    f.delete();
                }
            }
            return writer;
        }

        // keeps only the tail of the log once it grows past factor * MAX_LOG_SIZE
        private void truncFile() {
            if (log.length() < factor * MAX_LOG_SIZE) {
                return;
            }

            // With the default factor, the kept tail is 7,864,320 bytes, half the trim threshold,
            // or half the free heap if that is smaller, because the whole tail is buffered in
            // memory.
            int logFileSize = (int) Math.min(Runtime.getRuntime().freeMemory() / 2, (int) (factor * MAX_LOG_SIZE * 0.5));
            close();
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(log, "rw");
                // A negative offset means the file is already smaller than the tail to keep, so it
                // is left as it is.
                long offset = raf.length() - logFileSize;
                if (offset < 0) {
                    return;
                }
                raf.seek(offset);
                byte[] bytes = new byte[logFileSize];
                int read = raf.read(bytes);
                if (read < 0) {
                    return;
                }
                // Rewrites the file in place so that it holds only the last read bytes and the
                // newest lines are kept.
                raf.setLength(0);
                raf.write(bytes, 0, read);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.close(raf);
            }
        }

        @Override
        public void close() {
            try {
                IOUtils.close(writer);
            } finally {
                // Nulling the writer in finally ensures getOutput reopens it even if closing
                // failed.
                writer = null;
            }
        }

        @Override
        public void write(@NotNull String line) {
            // Every line is flushed straight away, so the file is up to date whenever it is
            // uploaded.
            Writer out = getOutput();
            if (null != out) {
                try {
                    out.write(line);
                    out.write("\n");
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Attaches only the current day's log file, under the form field "logFile"; if no file exists
     * for today it returns null.
     */
    private static MultipartBody.Part getLogPart() {
        File file = SdkLogWriter.logFile(DALREMEX.getInstance().getApplication());
        PGLog.d("" + file.getPath());
        if (file.exists()) {
            RequestBody requestBody = RequestBody
                    .create(file, MediaType.parse("multipart/form-data"));
            return MultipartBody.Part.createFormData(
                    "logFile", file.getName(), requestBody);
        }
        return null;
    }

    private static Map<String, RequestBody> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clientid", String.valueOf(DALREMEX.getInstance().getAppId()));
        params.put("event_id", String.valueOf(DALREMEX.getInstance().getEventId()));
        params.put("plat_name", DALREMEX.getInstance().getChannel());
        params.put("plat_version", DALREMEX.getInstance().getChannelVersion());
        params.put("platform_sdk_version", BuildConfig.SDK_VERSION);
        params.put("env_url", RetrofitClient.baseUrl());
        params.put("env", "release");
        params.put("device_id", TLogUtil.Device.deviceId());
        params.put("device_type", TLogUtil.Device.os());
        params.put("os_version", TLogUtil.Device.systemVersion());
        // The memory and disk figures from TLogUtil are divided by 1024 before they are sent.
        params.put("ram", String.valueOf(TLogUtil.Memory.totalMemFormat() / 1024));
        params.put("rom", String.valueOf(TLogUtil.Disk.diskSizeFormat() / 1024));
        params.put("unuse_rom", String.valueOf(TLogUtil.Disk.diskFreeSizeFormat() / 1024));

        Map<String, RequestBody> bodyMap = new HashMap<>();
        for (String k : params.keySet()) {
            // Null values become empty strings, so every key is still sent as its own form part.
            bodyMap.put(k, RequestBody
                    .create(params.get(k) == null ? "" : params.get(k), MediaType.parse("multipart/form-data")));
        }
        return bodyMap;
    }

    /**
     * Synchronized and guarded by sCallbacks, so the lifecycle callbacks are registered with the
     * Application only once no matter how often it is called. The floating icon is then shown on
     * whatever activity is on top right now, since that activity has already been created.
     */
    public synchronized static void init(@NonNull Context context) {
        if (sCallbacks == null) {
            FloatingLifecycle callbacks = new FloatingLifecycle();
            DALREMEX.getInstance().getApplication().registerActivityLifecycleCallbacks(callbacks);
            sCallbacks = callbacks;

            LogcatFloatingWindow.autoShow(PcActivityManager.getTopActivity());
        }
    }

    public interface uploadListener {
        void finish(String text);
    }

    /**
     * Posts the request parameters and today's log file as one request. On a response, the
     * listener gets the returned ticket ID or an upload-failed text, and a centered toast shows
     * success or the server's message.
     */
    public static void uploadLog(uploadListener listener) {
        SimpleRequestPoster.commit(RetrofitClient.create(LogUploadApi.class)
                .upload("https://squirrel-test.example/api/external/userFeedback/addUserFeedback", getParams(), getLogPart()), new Consumer<LogResult>() {
            @Override
            public void accept(LogResult logResult) throws Exception {
                if (listener != null) {
                    listener.finish(logResult.isSuccess() ? "工单号:" + logResult.getData().getId() : "上传失败");
                }
                ToastUtils.dzCenterToast(DALREMEX.getInstance().getActivity(), logResult.isSuccess() ? "已上传" : logResult.getMsg());
            }
        });
    }

    /**
     * Does nothing unless SdkLogRecoder reports that recording is enabled. Otherwise it sets the
     * shared writer before calling start, so captured lines have a sink from the first buffer
     * onward.
     */
    public static synchronized void writeLocalLog(@NonNull Context context) {
        if (!SdkLogRecoder.getEnabled()) {
            return;
        }

        Logcat.getGlobalConfig().setWriter(SdkLogRecoder.newSharedLogWriter());
        Logcat.setMaxBufferSize(500);
        Logcat.start();
    }
}

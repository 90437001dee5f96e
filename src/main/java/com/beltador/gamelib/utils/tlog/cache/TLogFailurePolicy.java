/*
 * Stores failed log uploads as JSON files under the app cache directory and retries them. cache
 * writes one CacheLog per file into its TLogType's directory. checkFailureLog queues a task per
 * type on one background thread; the task sorts that directory newest first, posts up to ten files
 * and deletes files beyond the type's cache count. A posted file is deleted only on a successful
 * response, so a failed retry keeps it for the next check.
 */
package com.beltador.gamelib.utils.tlog.cache;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.utils.tlog.TLogThreadFactory;
import com.beltador.gamelib.utils.tlog.TLogUtil;

import io.reactivex.internal.functions.Functions;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

public class TLogFailurePolicy {

    /**
     * One worker and an unbounded queue make check tasks run one after another. The idle thread
     * ends after 10 seconds and is recreated for the next task.
     */
    private static final ThreadPoolExecutor errorExecutor;

    private static final int MAX_POST_COUNT = 10;
    static {
        errorExecutor = new ThreadPoolExecutor(1, 1,
                10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new TLogThreadFactory("QOS_Fail"));
        errorExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * getTLogGroup collapses types that share a cache directory, so each directory is checked at
     * most once per call.
     */
    public static void checkFailureLog() {
        for (TLogType type : TLogGroup.getTLogGroup()) {
            checkFailureLog(type);
        }
    }

    private static void delete(File file) {
        try {
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkFailureLog(TLogType type) {
        // A type that can't report yet (by default, before DALREMEX is initialized) queues
        // nothing.
        if (!type.canReport()) {
            return;
        }
        errorExecutor.execute(new CheckFailureLogTask(type));
    }

    private static void delete(File[] files) {
        for (File file : files) {
            delete(file);
        }
    }

    public static void cache(TLogType tlogType, CacheLog log) {
        // A missing log or an empty body is dropped without writing a file.
        if (log == null || TextUtils.isEmpty(log.getLog())) {
            return;
        }
        // A null type files the log under COMMON, whose directory is tlog.
        if (tlogType == null) {
            tlogType = TLogGroup.COMMON;
        }
        // Stores the type's extra query string in the file, so post can rebuild the same URL
        // without knowing the type.
        log.setUrlQueries(tlogType.urlQueries());
        FileWriter writer = null;
        try {
            File dir = new File(TLogUtil.getContext().getCacheDir(), tlogType.cacheDir());
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            // Named by write time in milliseconds, bumped while the name is taken, but the check
            // task orders files by last-modified time, not by name.
            long stamp = System.currentTimeMillis();
            File file = new File(dir, String.valueOf(stamp));
            // createNewFile fails when the name exists, so the stamp is incremented until a free
            // name is found. For example, two writes at millisecond 1000 become files 1000 and
            // 1001.
            while (!file.createNewFile()) {
                file = new File(dir, String.valueOf(++stamp));
            }
            writer = new FileWriter(file);
            writer.write(JSON.toJSONString(log));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    private static void close(Closeable writer) {
        if (null != writer) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the executor thread. An empty report URL or an unreadable file returns early and
     * leaves the file in place.
     */
    @WorkerThread
    private static void post(File file) {
        String url = DALREMEX.getInstance().getTlogUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CacheLog log = readLog(file);
        if (log == null) {
            return;
        }
        String content = log.getLog();
        String logUrlQueries = log.getUrlQueries();
        // Appends the stored queries to any query already on the URL. An existing a=1 and a stored
        // b=2 give a=1&b=2; with no existing query the result is just b=2.
        if (logUrlQueries != null) {
            HttpUrl logUrl = HttpUrl.parse(url);
            HttpUrl.Builder builder = logUrl.newBuilder();
            if (logUrl.query() == null) {
                builder.encodedQuery(logUrlQueries);
            } else {
                builder.encodedQuery(logUrl.query() + "&" + logUrlQueries);
            }
            url = builder.build().toString();
        }
        // Success deletes the file. Errors go to an empty consumer, so the file stays for the next
        // check.
        RetrofitClient.create(TlogApi.class)
                .post(log.getHeaders(), url, content)
                .subscribe(result -> delete(file), Functions.emptyConsumer());
    }

    /**
     * Joins lines without separators before parsing. Any read or parse failure returns null.
     */
    private static CacheLog readLog(File file) {
        LineNumberReader reader = null;
        try {
            reader = new LineNumberReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return JSON.parseObject(sb.toString(), new TypeReference<CacheLog>() {
            });
        } catch (Exception ignored) {
            // unreadable cache file, treated as missing
        } finally {
            close(reader);
        }
        return null;
    }

    // region 行动

    private static class CheckFailureLogTask implements Runnable {
        private final TLogType type;

        CheckFailureLogTask(TLogType type) {
            this.type = type;
        }

        @Override
        public void run() {
            if (type == null || !type.isCacheEnabled()) {
                return;
            }

            File dir = new File(TLogUtil.getContext().getCacheDir(), type.cacheDir());
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            //未存在失败记录
            if (files == null || files.length == 0) {
                return;
            }
            Arrays.sort(files, new FileComparator());
            PGLog.d("cache " + files.length + " tlog under " + this.type.cacheDir());
            final int filesLength = files.length;
            //最多上传前 {MAX_POST_COUNT} 个tlog，超出缓存数量的删除
            final int cacheCount = type.cacheCount();
            // Files are sorted newest first, so this posts the newest min(10, cacheCount) files.
            // For example, 25 files with a count of 20 post indices 0 to 9.
            for (int i = 0; i < filesLength && i < Math.min(MAX_POST_COUNT, cacheCount); i++) {
                post(files[i]);
            }
            // Deletes the oldest files, from index cacheCount on. With 25 files and a count of 20,
            // indices 20 to 24 go and 10 to 19 wait for later runs. Posted indices stay below
            // cacheCount, so no file is both posted and deleted in one run.
            for (int i = cacheCount; i < filesLength; i++) {
                delete(files[i]);
            }
            PGLog.d(String.format("delete over cached tlog (%s-%s)=%s",
                    filesLength, cacheCount, filesLength - cacheCount));
        }
    }
    // endregion

    // region File comparator
    private static class FileComparator implements Comparator<File> {
        @Override
        public int compare(File file1, File file2) {
            // Comparing file2 against file1 orders by last-modified time descending, newest first.
            final long lastModified = file1.lastModified();
            return Long.compare(file2.lastModified(), lastModified);
        }
    }
    // endregion
}

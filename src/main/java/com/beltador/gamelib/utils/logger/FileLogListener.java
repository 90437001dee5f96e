/*
 * Persists log entries to disk without blocking the thread that logs. onLog checks the debug flag
 * and application first, then queues the formatting and the file append as one task.
 */
package com.beltador.gamelib.utils.logger;

import android.app.Application;
import android.util.Log;

import com.beltador.eki_library.log.PGLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In debug mode, appends every PGLog entry to files/pglog/pglog.txt of the application given to
 * PGLog, on one background thread so lines keep their order.
 */
public class FileLogListener implements PGLog.LogListener {
    /**
     * A single thread runs the tasks in the order they were submitted, so lines from different
     * callers never interleave out of order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onLog(final int priority, final String tag, final String msg, final Throwable tr) {
        final Application application = PGLog.getApplication();
        if (!PGLog.isDebugModel() || application == null) {
            return;
        }
        // The time is taken here rather than inside the task, so a line keeps the moment it was
        // logged even when the queue is behind.
        final long time = System.currentTimeMillis();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File dir = new File(application.getFilesDir(), "pglog");
                // If the directory cannot be created, the entry is dropped without an error.
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                // With priority 3, tag Net and msg done, the text after the timestamp is "3/Net:
                // done". A null msg prints as empty, and any stack trace goes on the following
                // lines.
                String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time))
                        + " " + priority + "/" + tag + ": " + (msg == null ? "" : msg)
                        + (tr == null ? "" : "\n" + Log.getStackTraceString(tr)) + "\n";
                // The second argument opens the file for appending. Try-with-resources closes the
                // writer, and a failed write loses only that one line.
                try (FileWriter writer = new FileWriter(new File(dir, "pglog.txt"), true)) {
                    writer.write(line);
                } catch (IOException ignored) {
                }
            }
        });
    }
}

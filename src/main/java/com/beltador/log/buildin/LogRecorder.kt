/*
 * Appends log lines to a per-day file in the app's private "logcat" directory through one buffered
 * writer that is opened lazily and reused until close. Each write adds a newline and flushes at
 * once. close closes the writer and drops it, so the next write opens a file again. Old log files
 * are removed only at the moment a new writer is created.
 */
package com.beltador.log.buildin

import android.content.Context
import com.beltador.log.LogWriter
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

internal class LogRecorder(
    private val context: Context
) : LogWriter {
    private var internalWriter: BufferedWriter? = null
    private fun getOut(): Writer? {
        val folder = context.getDir("logcat", 0)
        if (!folder.exists()) folder.mkdirs()
        // The name comes from the current date as yyyyMMdd, so there is one file per calendar day.
        val logFile = File(folder, "${SimpleDateFormat("yyyyMMdd").format(Date())}.log")
        if (!logFile.exists()) {
            logFile.createNewFile()
        }

        // A cached writer is reused even after midnight, so lines keep going to the file that was
        // opened first. The date-named file above is only used when a new writer must be made.
        return internalWriter ?: BufferedWriter(FileWriter(logFile, true)).also {
            this.internalWriter = it
            folder.listFiles()?.forEach {
                if (!it.isDirectory) {
                    val mills = System.currentTimeMillis()
                    val lastModified = it.lastModified()
                    // Other date-named files not modified for over 24 hours are deleted. The file
                    // being opened is always kept.
                    if (mills - lastModified > TimeUnit.HOURS.toMillis(24)) {
                        if (it.name.matches(Regex("\\d{8}.log")) && it.name != logFile.name) {
                            it.delete()
                        }
                    }
                }
            }
        }
    }

    override fun close() {
        try {
            getOut()?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        this.internalWriter = null
    }

    override fun write(log: String) {
        getOut()?.run {
            write(log)
            write("\n")
            flush()
        }
    }
}

/*
 * Runs one logcat command on a background thread, parses each output line and hands it to the
 * registered callbacks. It then keeps it in a bounded shared buffer and passes the raw text to an
 * optional writer. Listen registers a callback, optionally replays the newest buffered lines to
 * it, and then calls start(). The processRunning flag makes sure only one reader loop runs at a
 * time and lets stop() end it. Config holds the command, parser and writer that the loop reads.
 */
package com.beltador.log

import com.beltador.log.buildin.MaxQueue
import com.beltador.log.buildin.SwitchThreadCallback
import com.beltador.log.buildin.TimeParser
import java.io.BufferedReader
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue

object Logcat {

    /**
     * Volatile because stop() writes this flag from other threads while the reader thread reads it
     * between lines.
     */
    @Volatile
    private var processRunning = false
    /**
     * Kept equal to buffer.maxSize by setMaxBufferSize, and used as the default count for
     * Listen.latest().
     */
    private var maxBuffer: Int = 100
    private val config = Config()
    private val buffer = MaxQueue<LogLine>(maxBuffer)
    private val callbacks = ConcurrentLinkedQueue<SwitchThreadCallback>()

    private fun startInternal(listen: Listen) {
        if (processRunning) {
            // Replays only the last listen.latest entries; for example, with 100 buffered lines
            // and latest 20, indices 80 to 99 are replayed, and with latest 0 nothing is.
            val latest = buffer.size - listen.latest
            listen.callback?.let { callback ->
                buffer.forEachIndexed { index, logLine ->
                    if (index >= latest) {
                        callback.onReceiveLog(logLine)
                    }
                }
            }
        }
        // Registered after the replay, and start() returns early if a reader is already running.
        listen.callback?.also { callbacks.add(it) }
        start()
    }

    private fun startInternal() {
        // Check-and-set under a lock so concurrent start() calls launch only one loop.
        synchronized(this) {
            if (processRunning) {
                return
            }
            processRunning = true
        }
        var reader: BufferedReader? = null

        try {
            val commandProcess = ProcessBuilder(*config.command).start()
            reader = commandProcess.inputStream.bufferedReader()

            // The flag is checked only between lines, so stop() takes effect after the next
            // blocking readLine returns.
            while (processRunning) {
                val line: String = reader.readLine() ?: break
                val process = config.parser.parse(line)

                val iterator = callbacks.iterator()
                while (iterator.hasNext()) {
                    val callback = iterator.next()
                    if (callback == null) {
                        iterator.remove()
                        continue
                    }
                    // Callbacks see each line before it enters the buffer.
                    callback.onReceiveLog(process)
                }

                buffer.add(process)
                // The writer receives the unparsed line, not the LogLine.
                config.writer?.write(line)
            }
        } catch (e: IOException) {
            // reading stops quietly; the reader is closed below
        } finally {
            // Resetting the flag lets a later start() launch a new reader.
            processRunning = false
            try {
                reader?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * 清空日志缓冲区
     */
    @JvmStatic
    @Throws(IOException::class, InterruptedException::class)
    fun clear(): Int {
        val process = ProcessBuilder("logcat", "-c").start()
        val ut = process.waitFor()
        // The local buffer is cleared only when logcat -c exits with code 0; the exit code is
        // returned either way.
        if (ut == 0) {
            buffer.clear()
        }
        return ut
    }

    @JvmStatic
    fun getGlobalConfig(): Config {
        return config
    }

    @JvmStatic
    fun setMaxBufferSize(size: Int) {
        maxBuffer = size
        buffer.maxSize = size
    }

    @JvmStatic
    fun getMaxBufferSize(): Int {
        return maxBuffer
    }

    @JvmStatic
    fun removeCallback(callback: LogCallback) {
        val iterator = callbacks.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == callback) {
                iterator.remove()
            }
        }
    }

    @JvmStatic
    @Deprecated("spell error", ReplaceWith("start"))
    fun star() {
        start()
    }

    @JvmStatic
    fun start() {
        Thread { startInternal() }.start()
    }

    @JvmStatic
    fun stop() {
        processRunning = false
    }

    class Listen {
        internal var callback: SwitchThreadCallback? = null
        internal var latest = 0

        @JvmOverloads
        fun callback(callback: LogCallback, main: Boolean = false): Listen {
            // Reuses an existing SwitchThreadCallback, updating its thread choice, instead of
            // wrapping it again.
            this.callback = if (callback is SwitchThreadCallback) {
                callback.mainThread = main
                callback
            } else {
                SwitchThreadCallback(callback, main)
            }
            return this
        }

        @JvmOverloads
        fun latest(count: Int = maxBuffer): Listen {
            latest = count
            return this
        }

        fun start() {
            Logcat.startInternal(this)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class Config @JvmOverloads constructor(
        command: Array<String> = arrayOf("logcat", "-v", "time"),
        logParser: LogParser = TimeParser(),
        logWriter: LogWriter? = null
    ) {
        /**
         * The command is read once when a reader starts, while parser and writer are read for
         * every line, so changing them affects a running reader.
         */
        var command: Array<String> = command
        var parser: LogParser = logParser
        var writer: LogWriter? = logWriter
    }
}

/*
 * Records SDK log lines to a file writer when log-file creation is switched on by config. println
 * builds a line from time, tag, message and optional stack trace, then calls post. The LogWriter
 * from newSharedLogWriter also forwards to post. post queues each write on a single-thread
 * coroutine scope, so writes run one at a time in the order they were posted. enabled is read
 * once, so config changes after first use are not seen.
 */
package com.beltador.gamelib.utils.logcat

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.PCPrefer
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.ConfigResult
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.beltador.log.LogWriter
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.persis.XPref
import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 *    desc   : Sdk 日志保存
 */
object SdkLogRecoder {
    private val logWriter by lazy { LogcatUtils.SdkLogWriter(Apps.getContext()) }
    private val debug by lazy { DALREMEX.getInstance().isDebugMode }
    private val logScope
            by lazy {
        // One thread means queued writes never overlap, and logWriter is only used from that
        // thread.
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Failed writes are swallowed; their stack traces are printed only in debug mode.
                if (debug) {
                    exception.printStackTrace()
                }
            }
        }
        CoroutineScope(dispatcher + exceptionHandler)
    }

    // Enabled by the server config, otherwise by the cached client config
    @JvmStatic
    val enabled by lazy {
        // Only a server value of 1 forces true; anything else, including a missing server config,
        // gives null so the cached client config decides.
        val optBoolean = if (DALREMEX.getInstance().getServerConfig()?.createLogFile == 1) true else null
        (optBoolean ?: Ktx.tryGet {
            val result = XPref.getString(PCPrefer.CLIENT_CONFIG, null)
            result?.let {
                val clientConfig = JSON.parseObject(it, ConfigResult::class.java)
                clientConfig?.config?.run {
                    createLogFile == (1)
                }
            }
        }) ?: false
    }

    @JvmStatic
    fun newSharedLogWriter() = object : LogWriter {
        override fun write(log: String) {
            SdkLogRecoder.post(log)
        }

        // Does nothing, so callers cannot close the writer that others share.
        override fun close() {
        }
    }

    @JvmStatic
    fun post(message: String) {
        // When disabled, the message is dropped without starting a coroutine.
        if (enabled) {
            logScope.launch {
                logWriter.write(message)
            }
        }
    }

    @JvmStatic
    fun println(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            // With tag "Net", msg "ok" and no throwable, the line is "<time> Net ok"; a null tag
            // or msg prints as "null".
            val logMessage = String.format(
                "%s %s %s%s",
                TLogUtil.currentTime(),
                tag,
                msg,
                stackTraceToString(tr)
            )
            post(logMessage)
        }
    }

    private fun stackTraceToString(t: Throwable?): String {
        if (t == null) {
            return ""
        }
        val sw = StringWriter()
        // The leading newline puts the trace on its own lines, because the format string adds no
        // separator between msg and trace.
        sw.write('\n'.code)
        val pw = PrintWriter(sw)
        t.printStackTrace(pw)
        return sw.toString()
    }

}

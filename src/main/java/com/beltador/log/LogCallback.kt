package com.beltador.log

/** Receives each log line read by [Logcat]. */
interface LogCallback {
    fun onReceiveLog(line: LogLine)
}

package com.beltador.log

/** Turns one raw logcat line into a [LogLine]. */
interface LogParser {
    fun parse(logLine: String): LogLine
}

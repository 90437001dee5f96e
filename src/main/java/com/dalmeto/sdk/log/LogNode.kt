package com.dalmeto.sdk.log

/**
 * Receives every log line; a null [msg] or [tr] is simply absent.
 */
fun interface LogNode {
    fun println(priority: Int, tag: String?, msg: String?, tr: Throwable?)
}

/**
 * Base for log nodes written as classes (e.g. in Java).
 */
abstract class LogWrapper : LogNode

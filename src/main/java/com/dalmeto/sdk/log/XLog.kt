package com.dalmeto.sdk.log

import com.dalmeto.sdk.log.priority.LogPriorityGetpropCmdStrategy

/**
 * Holds the node every log line goes to and the lowest priority that is printed.
 */
object XLog {
    // Android's default for an unset log.tag.<TAG>: INFO and above are printed.
    @Volatile
    private var minPriority = android.util.Log.INFO

    @Volatile
    private var node: LogNode? = null

    /**
     * Reads the priority set by `setprop log.tag.DALREMEX <level>` (V, D, I, W, E, A or SUPPRESS).
     */
    @JvmStatic
    fun init() {
        minPriority = toPriority(LogPriorityGetpropCmdStrategy().resolve())
    }

    @JvmStatic
    fun toPriority(level: String?): Int = when (level?.trim()?.uppercase()?.firstOrNull()) {
        'V' -> android.util.Log.VERBOSE
        'D' -> android.util.Log.DEBUG
        'I' -> android.util.Log.INFO
        'W' -> android.util.Log.WARN
        'E' -> android.util.Log.ERROR
        'A' -> android.util.Log.ASSERT
        'S' -> Int.MAX_VALUE
        else -> android.util.Log.INFO
    }

    @JvmStatic
    fun setLogNode(node: LogNode?) {
        this.node = node
    }

    @JvmStatic
    fun shouldPrintLog(priority: Int): Boolean = priority >= minPriority

    @JvmStatic
    fun println(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
        node?.println(priority, tag, msg, tr)
    }

    @JvmStatic
    fun d(msg: String?) = println(android.util.Log.DEBUG, Log.TAG, msg, null)
}

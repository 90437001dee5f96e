/*
 * Maps Android log priorities to one-letter signs and ARGB display colors. Lookups by priority,
 * ordinal or sign scan the six constants in order and fall back to a default, VERBOSE unless
 * given, when nothing matches.
 */
package com.beltador.log.widget

import android.util.Log

@Suppress("MemberVisibilityCanBePrivate")
enum class LogLevel(val priority: Int = Log.VERBOSE, val sign: String = "V", val color: Int = 0xff000000.toInt()) {
    VERBOSE(Log.VERBOSE, "V", 0xffbbbbbb.toInt()),
    DEBUG(Log.DEBUG, "D", 0xff33b5e5.toInt()),
    INFO(Log.INFO, "I", 0xff99cc00.toInt()),
    WARN(Log.WARN, "W", 0xffffbb33.toInt()),
    ERROR(Log.ERROR, "E", 0xffff4444.toInt()),
    ASSERT(Log.ASSERT, "A", 0xffffffff.toInt())
    ;

    companion object {
        @JvmStatic
        fun ofPriority(priority: Int): LogLevel {
            // For example, ofPriority(Log.WARN) returns WARN, and an unknown priority such as 0
            // returns VERBOSE.
            for (level in values()) {
                if (level.priority == priority) {
                    return level
                }
            }
            return VERBOSE
        }

        @JvmStatic
        fun of(ordinal: Int, default: LogLevel = VERBOSE): LogLevel {
            for (level in values()) {
                if (level.ordinal == ordinal) {
                    return level
                }
            }
            return default
        }

        @JvmStatic
        fun of(sign: String?, default: LogLevel = VERBOSE): LogLevel {
            // Signs are compared exactly, so "w", an empty string or null gives default.
            for (level in values()) {
                if (level.sign == sign) {
                    return level
                }
            }
            return default
        }
    }
}

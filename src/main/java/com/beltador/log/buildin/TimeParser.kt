/*
 * Copies the five capture groups of the time-format pattern passed to RegexParser into a LogLine.
 */
package com.beltador.log.buildin

import com.beltador.log.LogLine
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Parses the `logcat -v time` format: `12-16 16:00:00.123 I/Tag( 1234): text`.
 */
class TimeParser : RegexParser(
    "^(\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d{3})\\s+([VDIWEAF])/(.*?)\\(\\s*(\\d+)\\):\\s?(.*)$"
) {
    override fun matchPattern(logLine: String, pattern: Pattern, matcher: Matcher): LogLine {
        // The tag group is trimmed and gets ": " appended, so "Tag" becomes "Tag: "; the pid group
        // matches digits only, so toInt receives no spaces.
        return LogLine(
            origin = logLine,
            time = matcher.group(1),
            level = matcher.group(2),
            tag = matcher.group(3)!!.trim() + ": ",
            pid = matcher.group(4)!!.toInt(),
            logText = matcher.group(5)
        )
    }
}

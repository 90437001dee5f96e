/*
 * A base class for LogParser implementations driven by a compiled pattern. parse passes matching
 * lines to matchPattern, which subclasses implement, and wraps lines that do not match in a plain
 * LogLine.
 */
package com.beltador.log.buildin

import com.beltador.log.LogLine
import com.beltador.log.LogParser
import java.util.regex.Matcher
import java.util.regex.Pattern

abstract class RegexParser(
    val regex: String,
    val pattern: Pattern = Pattern.compile(regex)
) : LogParser {

    abstract fun matchPattern(
        logLine: String,
        pattern: Pattern,
        matcher: Matcher
    ): LogLine

    override fun parse(logLine: String): LogLine {
        val matcher = pattern.matcher(logLine)
        // find() accepts a match anywhere in the line, not only a match of the whole line.
        if (!matcher.find()) return LogLine(logLine)
        return matchPattern(logLine, pattern, matcher)
    }
}

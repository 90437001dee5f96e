/*
 * Keeps a log line only when its level is at least the filter level and the regex is found
 * anywhere in its origin.
 */
package com.beltador.log.widget.impl

import com.beltador.log.LogLine
import com.beltador.log.widget.LogLevel
import com.beltador.log.widget.LogcatView

class OriginMatcher : LogcatView.FilterMatcher {
    override fun match(logLine: LogLine, level: LogLevel, regex: Regex): Boolean {
        return LogLevel.of(logLine.level).priority >= level.priority && regex.find(logLine.origin) != null
    }
}

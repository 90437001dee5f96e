/*
 * An immutable record of one log line: its raw text and optional parsed fields.
 */
package com.beltador.log

data class LogLine(
    val origin: String,
    val time: String? = null,
    val level: String? = "V",
    val tag: String? = null,
    val pid: Int? = null,
    val logText: String? = null
)

package com.dalmeto.sdk.core

/**
 * A source of text lines, each handed to a [LineTextReceiver].
 */
interface LineTextEmitter {
    fun emit(receiver: LineTextReceiver)
}

fun interface LineTextReceiver {
    /**
     * @param line index of the line in [source]
     */
    fun onReceived(line: Int, text: String?, source: String)
}

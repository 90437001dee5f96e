package com.beltador.log

/** Receives each raw logcat line, e.g. to keep it in a file. */
interface LogWriter {
    fun write(log: String)

    fun close()
}

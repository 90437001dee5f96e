package com.beltador.eki_library.log;

/**
 * One node of a log chain.
 */
public interface LogNode {
    void println(int priority, String tag, String msg, Throwable tr);
}

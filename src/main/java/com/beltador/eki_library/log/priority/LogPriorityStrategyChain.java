package com.beltador.eki_library.log.priority;

/**
 * A source of the lowest log priority to print, as a level letter (V, D, I, W, E, A).
 */
public abstract class LogPriorityStrategyChain {
    public abstract String getPriority();
}

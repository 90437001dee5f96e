package com.beltador.gamelib.utils.tlog;

/**
 * HIGH logs go to the high-importance cache group when they cannot be sent.
 */
public enum Importance {
    NORMAL,
    HIGH
}

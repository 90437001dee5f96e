package com.beltador.compat;

/**
 * Return codes shared with the game.
 */
public enum RetCode {
    NORMAL_CANCEL(-2);

    public final int code;

    RetCode(int code) {
        this.code = code;
    }
}

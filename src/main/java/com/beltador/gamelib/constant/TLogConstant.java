package com.beltador.gamelib.constant;

/**
 * Marks TLog values.
 */
public @interface TLogConstant {
    @interface ChargeState {
    }
}

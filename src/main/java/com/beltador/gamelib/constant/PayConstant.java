package com.beltador.gamelib.constant;

/**
 * Marks pay values.
 */
public @interface PayConstant {
    @interface PayMethod {
    }
}

package com.beltador.gamelib.constant;

/**
 * Marks a value of this kind.
 */
public @interface AccountType {
}

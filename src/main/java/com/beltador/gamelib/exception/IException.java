package com.beltador.gamelib.exception;

/**
 * Marks the SDK's own exceptions.
 */
public interface IException {
}

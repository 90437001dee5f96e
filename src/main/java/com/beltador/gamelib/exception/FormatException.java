package com.beltador.gamelib.exception;

/**
 * Data that does not have the expected form.
 */
public class FormatException extends RuntimeException implements IException {
    public FormatException(String message) {
        super(message);
    }

    public FormatException(String format, Object... args) {
        super(String.format(format, args));
    }
}

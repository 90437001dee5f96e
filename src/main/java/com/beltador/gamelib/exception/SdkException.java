/*
 * Unchecked SDK exception built from a message, a cause, or both, so callers need not declare it.
 */
package com.beltador.gamelib.exception;

import com.beltador.gamelib.annotation.Since;

public class SdkException extends RuntimeException implements IException {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is used as a String.format pattern and filled from args.
     */
    public SdkException(String message, Object... args) {
        super(String.format(message, args));
    }

    @Since("1.9.9")
    public SdkException(Throwable cause) {
        super(cause);
    }
}

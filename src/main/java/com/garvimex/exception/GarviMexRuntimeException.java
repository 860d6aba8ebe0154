/*
 * Unchecked exception that carries a message, a cause, or both, and passes each straight to
 * RuntimeException.
 */
package com.garvimex.exception;

public class GarviMexRuntimeException extends RuntimeException {
    public GarviMexRuntimeException(String message) {
        super(message);
    }

    public GarviMexRuntimeException(Throwable cause) {
        super(cause);
    }

    public GarviMexRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Checked exception whose constructors all delegate to the message-and-cause form, passing null
 * for any part that is left out.
 */
package com.mivilin.rescuesdk.internal;

public class SessionException extends Exception {
    public SessionException() {
        this(null, null);
    }

    public SessionException(String message) {
        this(message, null);
    }

    public SessionException(Throwable cause) {
        this(null, cause);
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}

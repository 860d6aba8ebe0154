/*
 * Checked base exception for the API, carrying a message and optionally a cause.
 */
package com.garvimex;

public class GarviMexException extends Exception {
    public GarviMexException(String message, Throwable cause) {
        super(message, cause);
    }

    public GarviMexException(String message) {
        super(message);
    }
}

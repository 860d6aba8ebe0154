package com.garnenex.dm.command;

/**
 * A command that cannot be run as sent: a missing or malformed payload, or a device state that
 * does not allow it.
 */
public class InvalidCommandException extends Exception {

    public InvalidCommandException() {
        super();
    }

    public InvalidCommandException(String message) {
        super(message);
    }
}

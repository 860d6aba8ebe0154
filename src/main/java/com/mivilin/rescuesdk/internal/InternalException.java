/*
 * Checked exception that carries only a message and no cause.
 */
package com.mivilin.rescuesdk.internal;

public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}

/*
 * Checked exception for protocol errors; the no-argument form leaves the message null.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Protocol related error.
 */
public class RescueProtocolException extends Exception {

    public RescueProtocolException(String message) {
        super(message);
    }

    public RescueProtocolException() {
        
    }
}

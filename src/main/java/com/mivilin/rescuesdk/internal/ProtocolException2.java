package com.mivilin.rescuesdk.internal;

/**
 * Protocol related error.
 */
public class ProtocolException2 extends Exception {

    /**
     * Error raised for protocol-level problems.
     */
    public ProtocolException2(String message) {
        super(message);
    }

    public ProtocolException2() {
        
    }
}

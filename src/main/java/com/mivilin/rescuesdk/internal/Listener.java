/*
 * Receives one protocol message of type T for handling.
 */
package com.mivilin.rescuesdk.internal;

public interface Listener<T extends ProtocolMessage> {
    public void handle(T result);
}

/*
 * Listener that accepts any protocol message and does nothing with it.
 */
package com.mivilin.rescuesdk.internal;

public class NoOpMessageHandler implements Listener<ProtocolMessage> {
    @Override
    public void handle(ProtocolMessage data) {
        /* Intentionally left blank. */
    }
}

package com.mivilin.rescuesdk.internal;

/**
 * Handler that accepts any result and does nothing with it.
 */
public class NoOpMessageHandler implements Listener<EventResult> {
    @Override
    public void handle(EventResult data) {
        /* Intentionally left blank. */
    }
}

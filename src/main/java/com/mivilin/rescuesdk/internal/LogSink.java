/*
 * Passes each text message unchanged to the listener given at construction.
 */
package com.mivilin.rescuesdk.internal;

public class LogSink implements MessageCallback {
    private EncodedMessageListener listener;

    public LogSink(EncodedMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessage(final String text) {
        this.listener.onMessage(text);
    }
}

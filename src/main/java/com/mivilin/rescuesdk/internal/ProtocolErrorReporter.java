/*
 * Process-wide single listener that reports a protocol error by printing one fixed line to
 * standard output. Because the constructor is private, getInstance is the only way to reach it.
 */
package com.mivilin.rescuesdk.internal;

final class ProtocolErrorReporter implements ProtocolErrorListener {
    private static final ProtocolErrorListener INSTANCE = new ProtocolErrorReporter();

    private ProtocolErrorReporter() {
    }

    public static ProtocolErrorListener getInstance() {
        return INSTANCE;
    }

    @Override
    public final void reportProtocolError() {
        System.out.println("WEBSOCKET PROTOCOL ERROR!");
    }
}

/*
 * Wraps a ByteBufferListener so each incoming buffer goes through CountingTransport.counted, which
 * adds the buffer's size to the received total and then forwards it to the wrapped listener.
 */
package com.mivilin.rescuesdk.internal;

import java.nio.ByteBuffer;

final class CountingListener implements ByteBufferListener {

    private final CountingTransport transport;
    private final ByteBufferListener delegate;

    private CountingListener(CountingTransport transport, ByteBufferListener delegate) {
        this.transport = transport;
        this.delegate = delegate;
    }

    public final static ByteBufferListener wrap(CountingTransport transport, ByteBufferListener delegate) {
        return new CountingListener(transport, delegate);
    }

    @Override
    public final void onBuffer(ByteBuffer buffer) {
        // The wrapped listener is handed back to the transport, so the transport both counts and
        // forwards.
        transport.counted(delegate, buffer);
    }
}

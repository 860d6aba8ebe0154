/*
 * Decorates another Transport, tallying the length of every outgoing byte array and the capacity
 * of every incoming buffer, and builds RescueTrafficStats from the two totals on request. Incoming
 * counting depends on setListener, which installs a CountingListener on the wrapped transport;
 * connect and disconnect pass straight through the base class.
 */
package com.mivilin.rescuesdk.internal;

import java.nio.ByteBuffer;

/**
 * Transport wrapper that counts bytes sent and received and reports them as a RescueTrafficStats
 * snapshot.
 */
public class CountingTransport extends TransportDelegate implements ChannelSource {

    long bytesReceived;
    private long bytesSent;

    public CountingTransport(Transport delegate) {
        super(delegate);
    }

    @Override
    public void setListener(ByteBufferListener listener) {
        this.delegate.setListener(CountingListener.wrap(this, listener));
    }

    void counted(ByteBufferListener delegate, ByteBuffer buffer) {

        // Adds the buffer's whole capacity, not its remaining bytes, then passes the same buffer
        // on unchanged.
        bytesReceived += buffer.capacity();
        delegate.onBuffer(buffer);
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public void send(byte[] bytes) {
        bytesSent += bytes.length;
        delegate.send(bytes);
    }

    @Override
    public RescueTrafficStats getChannel() {
        // The totals are read at call time, so a snapshot does not follow later traffic.
        return new RescueTrafficStats(bytesSent, bytesReceived);
    }

    @Override
    public boolean isClosed() {
        // Just the negation of the wrapped transport's isOpen.
        return !isOpen();
    }

    public interface CountingTransportFactory {
        CountingTransport create();
    }
}

/*
 * Decorator base that forwards connect, send, setListener and disconnect to the wrapped transport
 * and leaves isOpen to subclasses; a subclass that overrides one forwarder, as CountingTransport
 * does with send and setListener, changes only that path.
 */
package com.mivilin.rescuesdk.internal;

public abstract class TransportDelegate implements Transport {

    protected final Transport delegate;

    public TransportDelegate(Transport delegate) {
        this.delegate = delegate;
    }

    @Override
    public void connect(String url, ConnectionListener listener) {
        delegate.connect(url, listener);
    }

    @Override
    public void send(byte[] bytes) {
        delegate.send(bytes);
    }

    @Override
    public void setListener(ByteBufferListener listener) {
        delegate.setListener(listener);
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }
}

/*
 * Forwards every StreamConnection call to the connection in wrapped. Decorators such as
 * CountingSocket build on it and override only the calls they change. Because wrapped is final,
 * the target never changes after construction.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WrappingConnection implements StreamConnection {

    protected final StreamConnection wrapped;

    public WrappingConnection(StreamConnection wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return wrapped.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return wrapped.getOutputStream();
    }

    @Override
    public boolean isConnected() {
        return wrapped.isConnected();
    }

    @Override
    public boolean isClosed() {
        return wrapped.isClosed();
    }

    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void setName(String name) {
        wrapped.setName(name);
    }
}

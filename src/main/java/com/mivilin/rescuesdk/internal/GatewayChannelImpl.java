package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Socket-backed channel. It starts closed and is marked open only after login succeeds.
 */
public class GatewayChannelImpl implements GatewayChannel {

    private StreamConnection socket;
    private LineReader reader;
    private OutputStreamWriter writer;
    private GatewaySocketSource gateway;
    private volatile boolean closed = true;
    private final Supplier<GatewaySocketSource> socketSource;
    private GatewayLogin loginHandler;


    public GatewayChannelImpl(Supplier<GatewaySocketSource> gatewaySupplier, GatewayLogin login) {
        this.socketSource = gatewaySupplier;
        // A gateway source is created right away; the connection itself is made in open.
        this.gateway = gatewaySupplier.get();
        this.loginHandler = login;
    }

    @Override
    public void open() throws ImageRuntimeException {
        socket = gateway.connect();
        try {
            reader = new LineReader(socket.getInputStream());
            writer = new OutputStreamWriter(socket.getOutputStream());
            // Login must run after the reader and writer exist, since it uses both.
            loginHandler.login(this);
            closed = false;
        } catch (IOException e) {
            // The IOException is not kept; callers see only an ImageRuntimeException.
            throw new ImageRuntimeException();
        }
    }

    @Override
    public LineReader getReader() {
        return reader;
    }

    @Override
    public OutputStreamWriter getWriter() {
        return writer;
    }

    @Override
    public void close() {
        // Resources are released only when open. Each close is tried even if an earlier one fails.
        if (!closed) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }

            try {
                reader.close();
            } catch (IOException ignored) {
            }

            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        // Also set on the path where the channel was already closed, so calling close again does
        // nothing.
        closed = true;
    }

    @Override
    public void write(String text) throws IOException {
        // Flushed at once so commands such as PING reach the gateway right away.
        writer.write(text);
        writer.flush();
    }

    @Override
    public String getAddress() {
        return gateway.getHostName();
    }

    @Override
    public void onGatewayFull() {
        // Gets a new source from the supplier. Its host is chosen on its next connect.
        gateway = socketSource.get();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

}

/*
 * Wraps another SocketFactory so that each connecting createSocket variant gets its socket from
 * the delegate and then applies one fixed set of TCP options before returning it. The unconnected
 * createSocket() is not overridden here or in DelegatingSocketFactory, so it keeps SocketFactory's
 * default behaviour.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

public class ConfiguredSocketFactory extends DelegatingSocketFactory {

    private static final int LINGER_SECONDS = 10;
    private static final int SEND_BUFFER_BYTES = 100000;

    public ConfiguredSocketFactory(SocketFactory delegate) {
        super(delegate);
    }

    @Override
    public Socket createSocket(String host, int port) throws UnknownHostException,
            IOException {
        Socket socket = delegate.createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        Socket socket = delegate.createSocket(address, port);
        configureSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress clientAddress, int clientPort)
            throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, clientAddress, clientPort);
        configureSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress clientAddress, int clientPort)
            throws IOException {
        Socket socket = delegate.createSocket(address, port, clientAddress, clientPort);
        configureSocket(socket);
        return socket;
    }

    /**
     * Runs after the socket is connected, so these options apply to the open connection. Nagle's
     * algorithm stays enabled and keep-alive probes are on. close() may block for up to
     * LINGER_SECONDS (10) while unsent data drains. The 100000-byte send buffer size is only a
     * hint that the platform may adjust.
     */
    private void configureSocket(Socket socket) throws SocketException {
        socket.setTcpNoDelay(false);
        socket.setKeepAlive(true);
        socket.setSoLinger(true, LINGER_SECONDS);
        socket.setSendBufferSize(SEND_BUFFER_BYTES);
    }
}

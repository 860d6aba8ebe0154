/*
 * Base class for SocketFactory decorators: a subclass passes the factory to wrap to the
 * constructor and overrides only the creation calls it changes. ConfiguredSocketFactory is the
 * in-package example.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

/**
 * Passes every connecting creation call through unchanged, so subclasses override only the
 * variants they alter. The unconnected createSocket() is not passed on.
 */
public abstract class DelegatingSocketFactory extends SocketFactory {

    /**
     * Protected so subclasses can call it directly, as ConfiguredSocketFactory does before
     * configuring the result. It is never null-checked, so a null delegate fails on the first
     * creation call.
     */
    protected SocketFactory delegate;

    public DelegatingSocketFactory(SocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return delegate.createSocket(address, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
            throws IOException, UnknownHostException {
        return delegate.createSocket(host, port, localAddress, localPort);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}

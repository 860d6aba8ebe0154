/*
 * Wraps a SocketConnector so each connection it opens is returned as a CountingSocket already
 * registered with the StatsAggregator. A failed connect registers nothing.
 */
package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.net.UnknownHostException;

public class StatsSocketConnector implements SocketConnector {

    private final SocketConnector delegate;
    private StatsAggregator listener;

    public StatsSocketConnector(SocketConnector delegate, StatsAggregator listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public StreamConnection connect(String host, int port) throws IOException, UnknownHostException {
        CountingSocket socket = new CountingSocket(delegate.connect(host, port));
        listener.addChild(socket);
        return socket;
    }
}

/*
 * Keeps one counting transport at a time. Each connect disconnects the previous transport, opens a
 * new one and tells every listener the outcome. The connected flag separates a failure before the
 * first open, reported as onError, from a failure after it, reported as onDisconnected. Disposing
 * resets the flag, clears the listeners and disconnects the transport.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.Stream;
import com.google.inject.Inject;

import java.util.HashSet;
import java.util.Set;

public class SessionConnectionImpl extends DisposableBase implements SessionConnection {

    final MessageSession.MessageSessionFactory sessionFactory;
    private final Set<Listener> listeners = new HashSet<>();
    private final CountingTransport.CountingTransportFactory connectionFactory;
    private boolean connected = false;
    /**
     * Initialised here so the first connect can disconnect the previous transport without a null
     * check.
     */
    CountingTransport connection = new CountingTransport(ProxyFactory.createProxy(Transport.class));

    @Inject
    public SessionConnectionImpl(CountingTransport.CountingTransportFactory connectionFactory, MessageSession.MessageSessionFactory sessionFactory) {
        this.connectionFactory = connectionFactory;
        this.sessionFactory = sessionFactory;
    }

    @Override
    public void connect(String sessionId) {
        connection.disconnect();
        connection = connectionFactory.create();
        connection.connect(sessionId, new ConnectionListener() {
            @Override
            public void onOpen(Transport connection) {
                // Listeners are told first, then the flag is set, so any failure after this point
                // counts as a disconnect.
                notifyConnected();
                connected = true;
            }

            @Override
            public void onFailure(Throwable e) {
                // Example: a failure before any open calls onError; open and then fail calls
                // onDisconnected; a second failure without a new open calls onError again, because
                // the flag was reset.
                if (connected) {
                    notifyReconnectFailed(e);
                } else {
                    notifyError(e);
                }
                connected = false;
            }
        });
    }

    @Override
    protected void onDispose() {
        connected = false;
        clearListeners();
        connection.disconnect();
        notifyListeners();
    }

    private void clearListeners() {
        listeners.clear();
    }

    private void notifyError(Throwable e) {
        Stream.of(listeners).forEach(listener -> listener.onError(e));
    }

    private void notifyConnected() {
        // Each listener receives its own message session created over the current transport.
        Stream.of(listeners).forEach(listener -> listener.onConnected(sessionFactory.create(connection)));
    }

    private void notifyReconnectFailed(Throwable e) {
        Stream.of(listeners).forEach(listener -> listener.onDisconnected(e));
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public ChannelSource getConnection() {
        return connection;
    }
}

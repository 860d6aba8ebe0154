/*
 * Keeps a process-wide map from session id to EventDispatcher. Each instance listens for
 * connection events: on connect it stores its own dispatcher under the session id, and on
 * disconnect it removes that entry. The static findDispatcher lets any code look up a dispatcher
 * by id.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the event dispatchers of connected sessions and provides a way to look them up
 */
public class SessionDispatchers {

    private static final Map<String, EventDispatcher> dispatchers = new HashMap<String, EventDispatcher>();

    /**
     * Set by onConnected and read by onDisconnected. Before any connect it is null, and removing a
     * null key from the HashMap changes nothing.
     */
    private String sessionKey;
    private EventDispatcher eventDispatcher;

    @Inject
    public SessionDispatchers(EventDispatcher dispatcher) {
        eventDispatcher = dispatcher;
    }

    @Subscribe
    public void onConnected(ConnectedEvent event) {
        sessionKey = ((SessionImpl) event.getSession()).getDescriptor().getSessionId();
        dispatchers.put(sessionKey, eventDispatcher);
    }

    @Subscribe
    public void onDisconnected(DisconnectedEvent event) {
        dispatchers.remove(sessionKey);
    }

    public static com.annimon.stream.Optional<EventDispatcher> findDispatcher(String sessionKey) {
        return com.annimon.stream.Optional.ofNullable(dispatchers.get(sessionKey));
    }
}

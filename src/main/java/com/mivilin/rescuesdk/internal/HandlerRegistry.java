/*
 * Builds the map from message class to listener for a session. Options messages make the session
 * take default options, manual-chat messages drive the connect and disconnect events, and
 * session-state messages announce a chat client.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

class HandlerRegistry implements HandlerFactory {

    private final EventDispatcher dispatcher;

    @Inject
    HandlerRegistry(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> createHandlers(
            RemoteSessionHandler session) {
        // Every call makes a new map and new handlers, each bound to the given session and to the
        // injected dispatcher.
        Map<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>> handlers =
                new HashMap<Class<? extends ProtocolMessage>, Listener<? extends ProtocolMessage>>();
        handlers.put(OptionsMessage.class, SessionResetHandler.of(session));
        handlers.put(ManualChatMessage.class, new ConnectionStateHandler(session, dispatcher));
        handlers.put(SessionStateMessage.class, new ChatConnectedHandler(session, dispatcher));
        return handlers;
    }


}

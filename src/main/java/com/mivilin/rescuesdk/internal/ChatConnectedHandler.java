/*
 * Handles session-state messages that report the initial chat state: it builds a chat client for
 * the session, announces the client with ChatConnectedEvent, and then registers it on the
 * dispatcher. Other states are ignored.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;
import com.mivilin.rescuesdk.api.chat.event.ChatConnectedEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

class ChatConnectedHandler implements Listener<SessionStateMessage> {

    private final RemoteSessionHandler session;
    private final EventDispatcher dispatcher;

    @Inject
    ChatConnectedHandler(RemoteSessionHandler session, EventDispatcher dispatcher) {
        this.session = session;
        this.dispatcher = dispatcher;
    }

    @Override
    public void handle(SessionStateMessage result) {
        handleStatus(result);
    }

    public void handleStatus(SessionStateMessage message) {
        if(message.isInitialChatState()) {
            // Every qualifying message makes a new client, and each client gets its own
            // UptimeClock.
            ChatClientImpl chatClient = new ChatClientImpl(session, dispatcher, new UptimeClock());
            dispatcher.dispatch(new ChatConnectedEvent(chatClient));
            // The client is added only after the dispatch call has returned.
            dispatcher.add(chatClient);
        }
    }
}

/*
 * Reacts to manual-chat messages. When the message is enabled, it builds a chat client for the
 * session, posts ChatConnectedEvent with that client, and registers the client on the dispatcher.
 * When the message is disabled, it posts ChatDisconnectedEvent.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.chat.event.ChatConnectedEvent;
import com.mivilin.rescuesdk.api.chat.event.ChatDisconnectedEvent;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

class ConnectionStateHandler implements Listener<ManualChatMessage> {

    private final RemoteSessionHandler session;
    private final EventDispatcher dispatcher;

    ConnectionStateHandler(RemoteSessionHandler session, EventDispatcher dispatcher) {
        this.session = session;
        this.dispatcher = dispatcher;
    }

    @Override
    public void handle(ManualChatMessage result) {
        onConnectionChanged(result);
    }

    public void onConnectionChanged(ManualChatMessage message) {
        if(message.isEnabled()) {
            // Every enabled message makes and registers a new client, and each client gets its own
            // UptimeClock.
            ChatClientImpl chatClient = new ChatClientImpl(session, dispatcher, new UptimeClock());
            dispatcher.dispatch(new ChatConnectedEvent(chatClient));
            dispatcher.add(chatClient);
        } else {
            dispatcher.dispatch(new ChatDisconnectedEvent());
        }
    }

}

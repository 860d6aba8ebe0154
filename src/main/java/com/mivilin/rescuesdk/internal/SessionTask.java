/*
 * Session state whose entry action calls connect on the listener with the request's websocket URL
 * as the argument, and whose disconnect reports a close by the user. All other callbacks keep the
 * behaviour of NoOpSessionListener.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

class SessionTask extends NoOpSessionListener {

    private final SessionImpl context;
    final SessionDetails request;
    private final EventDispatcher dispatcher;

    SessionListener session;

    public SessionTask(SessionImpl context, SessionDetails request, SessionListener session, EventDispatcher dispatcher) {
        this.context = context;
        this.request = request;
        this.dispatcher = dispatcher;
        this.session = session;
    }

    @Override
    public Runnable getEntryAction() {
        return () -> session.connect(request.getWebsocketUrl());
    }

    @Override
    public void disconnect() {
        session.onSessionClosedByUser();
    }
}

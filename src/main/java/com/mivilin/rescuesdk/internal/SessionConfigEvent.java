package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.ConnectionStateEvent;

/**
 * Carries a new SessionDetails; SessionImpl stores it as the current config when it arrives.
 */
public class SessionConfigEvent extends ConnectionStateEvent {

    public final SessionDetails config;

    public SessionConfigEvent(Session session, SessionDetails config) {
        super(session);
        this.config = config;
    }

    public SessionDetails getConfig() {
        return config;
    }
}

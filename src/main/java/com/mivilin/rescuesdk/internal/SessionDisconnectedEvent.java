/*
 * DisconnectedEvent subtype in the internal package; PublicEventForwarder keeps it from its
 * delegate dispatcher.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;

public class SessionDisconnectedEvent extends DisconnectedEvent {
    public SessionDisconnectedEvent(Session session) {
        super(session);
    }
}

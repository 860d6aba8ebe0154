/*
 * DisconnectingEvent subtype declared internally, so PublicEventForwarder does not pass it to its
 * delegate.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.DisconnectingEvent;

public class SessionDisconnectingEvent extends DisconnectingEvent {
    public SessionDisconnectingEvent(Session session) {
        super(session);
    }
}

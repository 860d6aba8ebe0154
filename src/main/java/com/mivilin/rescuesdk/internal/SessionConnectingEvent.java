/*
 * ConnectingEvent subtype in the internal package, so PublicEventForwarder does not pass it to its
 * delegate.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.ConnectingEvent;

public class SessionConnectingEvent extends ConnectingEvent {
    public SessionConnectingEvent(Session session) {
        super(session);
    }
}

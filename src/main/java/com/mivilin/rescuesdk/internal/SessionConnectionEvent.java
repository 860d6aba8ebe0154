/*
 * ConnectionStateEvent subtype built from a SessionImpl, which is passed straight to the parent
 * constructor.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.ConnectionStateEvent;

public class SessionConnectionEvent extends ConnectionStateEvent {
    public SessionConnectionEvent(SessionImpl session) {
        super(session);
    }
}

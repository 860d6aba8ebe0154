package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * An event indicating that the technician closed the session.
 */
public final class TechConsoleClosedEvent extends WaitingForTechnicianEvent {

    /**
     * As a waiting subclass, this event also reaches listeners for connection-inactive events.
     */
    public TechConsoleClosedEvent(Session session) {
        super(session);
    }

}

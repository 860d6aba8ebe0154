package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * An event indicating that the connection to the technician has been lost.
 */
public final class TechConsoleConnectionLostEvent extends WaitingForTechnicianEvent {

    /**
     * Subclasses the waiting event, so listeners treat a lost connection as waiting for the
     * technician.
     */
    public TechConsoleConnectionLostEvent(Session session) {
        super(session);
    }

}

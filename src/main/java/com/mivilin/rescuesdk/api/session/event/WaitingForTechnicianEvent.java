package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * An event indicating that the session is inactive and the SDK is waiting for the technician to start the connection.
 */
public class WaitingForTechnicianEvent extends ConnectionInactiveEvent {

    /**
     * Not final, so closed and lost-connection events extend it and reach waiting-for-technician
     * listeners.
     */
    public WaitingForTechnicianEvent(Session session) {
        super(session);
    }

}

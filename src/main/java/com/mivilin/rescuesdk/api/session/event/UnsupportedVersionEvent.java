package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.event.StringNotAvailable;
import com.mivilin.rescuesdk.api.session.Session;

/**
 * An event indicating that the Rescue SDK version used is no longer supported.
 */
@StringNotAvailable
public class UnsupportedVersionEvent extends WebsiteErrorEvent {

    /**
     * Session is passed up unchanged; being a website error, this event is also delivered as a
     * connection error.
     */
    public UnsupportedVersionEvent(Session session) {
        super(session);
    }

}

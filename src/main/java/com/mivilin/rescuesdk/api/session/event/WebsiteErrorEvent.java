package com.mivilin.rescuesdk.api.session.event;

import com.mivilin.rescuesdk.api.session.Session;

/**
 * An event indicating that the connection wasn't established because of a Rescue console related error.
 */
public abstract class WebsiteErrorEvent extends ConnectionErrorEvent {

    /**
     * Protected because the class is abstract; only concrete error subclasses like
     * UnsupportedVersionEvent construct it.
     */
    protected WebsiteErrorEvent(Session session) {
        super(session);
    }

}

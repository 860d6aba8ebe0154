/*
 * ConnectingEvent that also carries the ResourceGroup target; being in the internal package,
 * PublicEventForwarder does not forward it.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.event.ConnectingEvent;

public class ConnectingEventWithTarget extends ConnectingEvent {
    public final ResourceGroup target;

    public ConnectingEventWithTarget(ResourceGroup target, Session session) {
        super(session);
        this.target = target;
    }
}

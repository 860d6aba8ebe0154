/*
 * A ConnectingEvent that passes null as the single argument to its superclass constructor.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.session.event.ConnectingEvent;

public class DefaultConnectingEvent extends ConnectingEvent {
    public DefaultConnectingEvent() {
        super(null);
    }
}

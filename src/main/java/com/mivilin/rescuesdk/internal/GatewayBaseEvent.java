package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * Common base for gateway events.
 */
public class GatewayBaseEvent extends Event {

    public GatewayBaseEvent() {
    }
}

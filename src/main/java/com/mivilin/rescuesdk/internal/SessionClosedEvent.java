package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * Tells that the media session was closed.
 */
public class SessionClosedEvent extends Event {
}

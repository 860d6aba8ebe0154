/*
 * Empty Event subclass recognized by its type alone; PublicEventForwarder does not forward it.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

public class InternalMarkerEvent extends Event {
}

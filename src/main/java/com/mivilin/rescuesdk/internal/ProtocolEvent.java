/*
 * Root type for protocol events; it adds nothing to the API Event.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

public class ProtocolEvent extends Event {
}

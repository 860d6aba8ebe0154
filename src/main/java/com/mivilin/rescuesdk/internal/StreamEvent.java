/*
 * Base event type for internal stream state events such as camera availability.
 */
package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

public class StreamEvent extends Event {
}

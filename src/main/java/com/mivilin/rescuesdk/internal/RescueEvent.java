package com.mivilin.rescuesdk.internal;

import com.mivilin.rescuesdk.api.event.Event;

/**
 * Base type for events defined in this package.
 */
public class RescueEvent extends Event {
}
